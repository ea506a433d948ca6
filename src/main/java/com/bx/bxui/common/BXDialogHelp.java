/*
 * Creates plain Dialog instances from inflated layouts. The two loading dialogs share layout
 * R.layout.A and style R.style.e, and the tip dialog uses R.layout.r with R.style.c. None of them
 * can be cancelled by touching outside, and they differ only in whether the back key may cancel
 * them.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 项目对话框
 *
 */
public class BXDialogHelp {
    public static Dialog createLoadingDialog(Context context) {
        AppMethodBeat.i(32703);
        View v = LayoutInflater.from(context).inflate(R.layout.A, null);
        Dialog loadingDialog = new Dialog(context, R.style.e);
        loadingDialog.setContentView(v);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(32703);
        return loadingDialog;
    }

    /**
     * Same as createLoadingDialog, except that canCancel decides setCancelable; BXRxLoading passes
     * its flag here.
     */
    public static Dialog createCancelableLoadingDialog(Context context, boolean canCancel) {
        AppMethodBeat.i(32704);
        View v = LayoutInflater.from(context).inflate(R.layout.A, null);
        Dialog loadingDialog = new Dialog(context, R.style.e);
        loadingDialog.setContentView(v);
        loadingDialog.setCancelable(canCancel);
        loadingDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(32704);
        return loadingDialog;
    }

    public static Dialog createTipDialog(Context context) {
        AppMethodBeat.i(32705);
        View v = LayoutInflater.from(context).inflate(R.layout.r, null);
        Dialog loadingDialog = new Dialog(context, R.style.c);
        loadingDialog.setContentView(v);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(32705);
        return loadingDialog;
    }
}
