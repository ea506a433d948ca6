/*
 * Builds a centered confirmation Dialog from a message and two button labels, and routes its
 * buttons to a CallBackListener. createDialog sets up the window and texts, then wires both
 * buttons to static click handlers. Each handler dismisses the dialog before calling onCancel or
 * onConfirm. These static methods dispatch through PatchDispatcher with a null target, and a
 * supported result replaces the normal body.
 */
package com.ixrovio.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * Centered login verification dialog with a message and cancel/confirm buttons.
 */
public class XxqLoginVerifyDialog {

    public interface CallBackListener {
        void onCancel();
        void onConfirm();
    }


    public static Dialog createDialog(Context context, String message,
                                      String cancel, String confirm, CallBackListener callBackListener) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, message, cancel, confirm, callBackListener}, null, true, 2001, 1);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        AppMethodBeat.i(30256);
        final Dialog dialog = new Dialog(context, com.ixrovio.login.R.style.MenuDialogStyle_Tran);
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before setContentView as Android
        // requires.
        dialog.requestWindowFeature(1);
        dialog.setContentView(com.ixrovio.login.R.layout.login_verify_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(17);
            // Copying the current attributes keeps what the style set and changes only the size.
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, and gravity 17 centers the
            // window.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = -1;
            lp.height = -2;
            window.setAttributes(lp);
            window.setWindowAnimations(com.ixrovio.login.R.style.MenuCenterDialogAnimation);
        }

        TextView tvMsg1 = (TextView) dialog.findViewById(com.ixrovio.login.R.id.tv_msg1);
        TextView tvCancel = (TextView) dialog.findViewById(com.ixrovio.login.R.id.tv_cancel);
        TextView tvCommit = (TextView) dialog.findViewById(com.ixrovio.login.R.id.tv_commit);

        // A null or empty message hides the message view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            tvMsg1.setText(message);
            tvMsg1.setVisibility(View.VISIBLE);
        } else {
            tvMsg1.setVisibility(View.GONE);
        }
        // Empty or null labels keep whatever text the layout gives the buttons.
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }

        if (!TextUtils.isEmpty(confirm)) {
            tvCommit.setText(confirm);
        }

        // Both lambdas capture the same dialog and listener, so each click dismisses the dialog it
        // was built with.
        tvCancel.setOnClickListener(click -> onCancelClick(dialog, callBackListener, click));
        tvCommit.setOnClickListener(click -> onConfirmClick(dialog, callBackListener, click));
        AppMethodBeat.o(30256);
        return dialog;
    }


    /**
     * Dismisses first, then calls onConfirm. With a null listener the click only closes the
     * dialog.
     */
    private static void onConfirmClick(final Dialog dialog, CallBackListener callBackListener, View view) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, callBackListener, view}, null, true, 2001, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(30258);
        dialog.dismiss();
        if (callBackListener != null) {
            callBackListener.onConfirm();
        }
        AppMethodBeat.o(30258);
    }

    /**
     * Same order as onConfirmClick, ending in onCancel. A back press or outside touch closes the
     * dialog without reaching this method, so onCancel is not called then.
     */
    private static void onCancelClick(final Dialog dialog, CallBackListener callBackListener, View view) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, callBackListener, view}, null, true, 2001, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(30262);
        dialog.dismiss();
        if (callBackListener != null) {
            callBackListener.onCancel();
        }
        AppMethodBeat.o(30262);
    }
}
