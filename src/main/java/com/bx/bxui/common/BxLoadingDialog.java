/*
 * Builds a loading dialog through BxTipDialog.CustomBuilder with layout R.layout.a and makes it
 * non-cancelable. When s is non-empty, the text is shown in the view R.id.f0 found in that dialog.
 */
package com.bx.bxui.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 加载界面
 */

public class BxLoadingDialog {
    public static Dialog createLoadingDialog(Activity context, String s) {
        AppMethodBeat.i(32816);
        BxTipDialog.CustomBuilder builder = new BxTipDialog.CustomBuilder(context);
        builder.setLayoutId(R.layout.a);
        Dialog loadingDialog = builder.create();
        loadingDialog.setCancelable(false);
        if (!TextUtils.isEmpty(s)) {
            // The view is looked up after create. With a null or empty s, its visibility is left
            // as the layout sets it.
            TextView textView = loadingDialog.findViewById(R.id.f0);
            textView.setVisibility(View.VISIBLE);
            textView.setText(s);
        }

        AppMethodBeat.o(32816);
        return loadingDialog;
    }


}
