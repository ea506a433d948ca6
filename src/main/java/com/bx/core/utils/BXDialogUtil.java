/*
 * Factory helpers for app dialogs. The first is a centered dialog whose width is the screen width
 * minus 80dp. The others are a loading dialog taken from BXDialogHelp and a cancelable dialog
 * whose content fills the width. getScreenWidth reads pixel width from an Activity's display.
 */
package com.bx.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bx.bxui.common.BXDialogHelp;
import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;

public class BXDialogUtil {
    public static Dialog createCenterDialog(Context context, View view) {
        AppMethodBeat.i(13858);
        // Uses the same CommonDialog style as BottomDialogUtil, with its own centered enter and
        // exit animation set below.
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getAttributes returns the window's attribute object, and the width below is written into
        // it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is LuxScreenUtil.getScreenWidth() minus LuxScreenUtil.dp2px(context, 80.0F), and the dialog is
        // centered horizontally.
        layoutParams.width = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(context, 80.0F);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CenterDialogAnim);
        AppMethodBeat.o(13858);
        return dialog;
    }

    public interface CallBackListener {

    }

    public interface ItemClickListener {
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display and returns its width in
     * pixels, so it needs an Activity rather than any Context.
     */
    public static int getScreenWidth(Activity activity) {
        AppMethodBeat.i(13859);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppMethodBeat.o(13859);
        return dm.widthPixels;
    }

    /**
     * Returns the dialog from BXDialogHelp.createLoadingDialog with no extra setup.
     */
    public static Dialog createHelpDialog(Context context) {
        AppMethodBeat.i(13860);
        Dialog dialog = BXDialogHelp.createLoadingDialog(context);
        AppMethodBeat.o(13860);
        return dialog;
    }


    public static Dialog createFullWidthDialog(Context context, View view) {
        AppMethodBeat.i(13861);
        Dialog dialog = new Dialog(context, R.style.FullWidthDialog);
        // The content matches the parent's width and wraps its height. How wide the window itself
        // is comes from the FullWidthDialog style.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        AppMethodBeat.o(13861);
        return dialog;
    }
}
