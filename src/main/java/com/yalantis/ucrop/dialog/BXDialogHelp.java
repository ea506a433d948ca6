/*
 * Builds a loading dialog from the progress layout in the library's loading style. The back key
 * cancels it but a tap outside does not. The dialog is returned without being shown, so the caller
 * must show it and dismiss it.
 */
package com.yalantis.ucrop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.R;

public class BXDialogHelp {

    public static Dialog getLoadingDialog(Context context) {
        AppMethodBeat.i(24972);
        View v = LayoutInflater.from(context).inflate(R.layout.ypplib_dialog_progress, null);

        Dialog loadingDialog = new Dialog(context, R.style.YpplibLoadingDialogStyle);// 创建自定义样式dialog
        loadingDialog.setContentView(v);// 设置布局
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(24972);
        return loadingDialog;
    }
}
