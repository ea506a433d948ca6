/*
 * Builds and shows confirm/cancel dialogs from one shared layout. createDialog inflates the
 * layout, fills or hides the title and content, sets the button labels, and wires both buttons to
 * dismiss and then notify the listener; it returns the dialog without showing it. The two show
 * methods call it first, then resize the container and restyle the text views, and only then call
 * show(). Any further view change belongs between createDialog and show().
 */
package com.bx.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.ActivityUtils;

public class CommonDialogUtil {
    /**
     * Shows a dialog with a title only: content is passed as null, so its view is hidden. height
     * is the container's layout height in pixels, or a LayoutParams constant such as MATCH_PARENT.
     */
    public static void showColoredDialog(Context context, String title, String confirm, String cancel, int confirmColor, int cancelColor, int height, final CallBackListener listener) {
        AppMethodBeat.i(13949);
        // Returns without showing anything when the context's activity is already destroyed.
        if (ActivityUtils.isActivityDestroyed(context)) {
            AppMethodBeat.o(13949);
            return;
        }
        Dialog dialog = createDialog(context, title, null, confirm, cancel, listener);
        RelativeLayout rl_container = dialog.findViewById(R.id.rl_container);
        ViewGroup.LayoutParams layoutParams = rl_container.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_container.setLayoutParams(layoutParams);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_confirm.setTextColor(confirmColor);
        tv_cancel.setTextColor(cancelColor);
        dialog.show();
        AppMethodBeat.o(13949);
    }

    /**
     * Works like showColoredDialog but keeps the content, makes the title bold and takes text
     * sizes from dimension resources.
     */
    public static void showBoldTitleDialog(Context context, String title, String content, String confirm, String cancel, int titleColor, int contentColor,int confirmColor, int cancelColor, int height, final CallBackListener listener) {
        AppMethodBeat.i(13951);
        Dialog dialog = createDialog(context, title, content, confirm, cancel, listener);
        RelativeLayout rl_container = dialog.findViewById(R.id.rl_container);
        ViewGroup.LayoutParams layoutParams = rl_container.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_container.setLayoutParams(layoutParams);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_title.getPaint().setFakeBoldText(true);
        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX so that it
        // is not scaled a second time as sp.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_title_text_size));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_content_text_size));
        tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_title_text_size));
        tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_title_text_size));

        tv_title.setTextColor(titleColor);
        tv_content.setTextColor(contentColor);
        tv_confirm.setTextColor(confirmColor);
        tv_cancel.setTextColor(cancelColor);
        dialog.show();
        AppMethodBeat.o(13951);
    }

    /**
     * The caller must call show() on the returned dialog. Touching outside or pressing back
     * cancels it without calling either listener method, because only the two buttons are wired to
     * the listener.
     */
    public static Dialog createDialog(Context context, String title, String content, String confirm, String cancel, final CallBackListener listener) {
        AppMethodBeat.i(13952);
        final Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views looked up below come from this layout, so setContentView must run before any
        // findViewById.
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The current window attributes are copied first, so only width and height change: the
            // dialog spans the screen width and its height wraps its content.
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.DialogAnimation);
        }

        TextView title_tv = dialog.findViewById(R.id.tv_title);
        TextView content_tv = dialog.findViewById(R.id.tv_content);
        TextView confirm_tv = dialog.findViewById(R.id.tv_confirm);
        TextView cancel_tv = dialog.findViewById(R.id.tv_cancel);

        // A null or empty title hides its view, so the dialog has no blank title line; content
        // follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
            title_tv.setVisibility(View.VISIBLE);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
            content_tv.setVisibility(View.VISIBLE);
        } else {
            content_tv.setVisibility(View.GONE);
        }
        // Empty button text leaves whatever label the layout already sets.
        if (!TextUtils.isEmpty(confirm)) {
            confirm_tv.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancel_tv.setText(cancel);
        }

        confirm_tv.setOnClickListener(view -> {
            AppMethodBeat.i(13964);
            // The dialog is dismissed before the callback runs, so a listener that opens another
            // dialog finds this one already closed; with a null listener the button only closes
            // the dialog.
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
            AppMethodBeat.o(13964);
        });

        cancel_tv.setOnClickListener(view -> {
            AppMethodBeat.i(13962);
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
            AppMethodBeat.o(13962);
        });
        AppMethodBeat.o(13952);

        return dialog;
    }


    /**
     * Tells which button closed the dialog; neither method runs when the dialog is cancelled by
     * back or by a touch outside it.
     */
    public interface CallBackListener {
        void onConfirm();
        void onCancel();
    }
}
