package com.velvatra.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the popup library (not served under this package): a popup window over the
 * activity that shows the content view its subclass makes, at the gravity given, over a dimmed
 * backdrop; a tap outside closes it unless that is turned off.
 */
public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow window;
    private boolean outsideDismiss = true;
    private int gravity = Gravity.CENTER;
    private int offsetY;
    private View content;

    public BasePopupWindow(Context context) {
        this.context = context;
        window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        window.setOnDismissListener(() -> {
            onDismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        content = onCreateContentView();
        onViewCreated(content);
    }

    /** Told when the popup shows. */
    public interface OnPopupWindowShowListener {
        void onShow();
    }

    /** Told when the popup has closed. */
    public interface OnDismissListener extends PopupWindow.OnDismissListener {
    }

    private OnPopupWindowShowListener showListener;
    private OnDismissListener dismissListener;

    public void setOnPopupWindowShowListener(OnPopupWindowShowListener listener) {
        showListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** Called as the popup closes, before its dismiss listener, for the subclass to let go of what it holds. */
    public void onDismiss() {
    }

    /** Called each time the popup shows, before its show listener. */
    public void onShowing() {
    }

    /** The popup's width in pixels (it covers the window's width unless set). */
    public void setWidth(int width) {
        window.setWidth(width);
    }

    /** Called once with the content view just made, for the subclass to set it up. */
    public void onViewCreated(View contentView) {
    }

    public <T extends View> T findViewById(int id) {
        return content.findViewById(id);
    }

    /** Shifts the popup's content down (or up, when negative) by offsetY pixels. */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /** Whether touches outside the popup reach the window below. */
    public void setOutSideTouchable(boolean touchable) {
        window.setOutsideTouchable(touchable);
    }

    /** Whether the popup keeps touches from the window below (the stand-in's window always does). */
    public void setAllowInterceptTouchEvent(boolean allow) {
        window.setTouchable(true);
    }

    /** The popup of the given style resources (the stand-in draws every popup alike). */
    public BasePopupWindow(Context context, int attrsRes, int defStyleRes) {
        this(context);
    }

    /** The popup over a dialog's window. */
    public BasePopupWindow(android.app.Dialog dialog) {
        this(dialog == null ? null : dialog.getContext());
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        dismissPopup();
    }

    /** Makes the popup's content view (called once, as the popup is made). */
    public abstract View onCreateContentView();

    public Context getContext() {
        return context;
    }

    public View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public void setOutsideDismiss(boolean outsideDismiss) {
        this.outsideDismiss = outsideDismiss;
    }

    public void setPopupGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackground(android.graphics.drawable.Drawable background) {
        window.setBackgroundDrawable(background);
    }

    public void showPopupWindow() {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (window.getContentView() == null) {
            android.widget.FrameLayout frame = new android.widget.FrameLayout(context);
            frame.addView(content, new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            content.setTranslationY(offsetY);
            frame.setOnClickListener(v -> {
                if (outsideDismiss) {
                    dismissPopup();
                }
            });
            content.setClickable(true);
            window.setContentView(frame);
        }
        window.setFocusable(true);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        onShowing();
        if (showListener != null) {
            showListener.onShow();
        }
    }

    /** Shows the popup with its content's top left at (x, y) of the window. */
    public void showPopupWindow(int x, int y) {
        gravity = Gravity.TOP | Gravity.START;
        content.setTranslationX(x);
        offsetY = y;
        showPopupWindow();
    }

    /** Shows the popup's content just below the anchor view. */
    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showPopupWindow(location[0], location[1] + anchor.getHeight());
    }

    public void dismissPopup() {
        window.dismiss();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
