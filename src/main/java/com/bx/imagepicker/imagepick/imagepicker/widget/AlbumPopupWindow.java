/*
 * Builds and shows a dropdown PopupWindow from a layout or view, with options for size, focus,
 * touch handling and dimming the hosting Activity window. PopupWindowBuilder only fills fields;
 * build runs createPopupWindow once, which inflates the content, creates an AnimationPopupWindow,
 * applies the settings and wires dismissal. Dimming changes the Activity window's alpha and
 * FLAG_DIM_BEHIND, and both dismissal paths set the alpha back to 1. showAt does nothing until
 * build has created the popup.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;

public class AlbumPopupWindow implements PopupWindow.OnDismissListener {

    public AnimationPopupWindow popupWindow;

    public Window window;
    public PopupWindow.OnDismissListener dismissListener;
    public View contentView;

    public int width;
    public int height;
    public boolean focusable = true;
    public boolean outsideTouchable = true;
    /**
     * -1 means "not set" here and for animationStyle, inputMethodMode and softInputMode; each is
     * applied only when it differs from -1. layoutResId must name a real layout whenever
     * contentView is still null at build time.
     */
    public int layoutResId = -1;
    public Context context;
    public int animationStyle = -1;
    public boolean clippingEnabled = true;
    public boolean ignoreCheekPress = false;
    public int inputMethodMode = -1;
    public int softInputMode = -1;
    public boolean touchable = true;
    public boolean interceptTouches = true;
    public View.OnTouchListener touchInterceptor;
    /**
     * dimBackground is read only in createPopupWindow; dimAmount counts only when it lies strictly
     * between 0 and 1.
     */
    public boolean dimBackground = false;
    public float dimAmount = 0.0f;

    private AlbumPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Only options that were set are passed on. This runs before the interceptTouches branch in
     * createPopupWindow, so when interceptTouches is false the interceptor installed there
     * replaces any touchInterceptor set here.
     */
    public final void applyWindowSettings(PopupWindow popupWindow) {

        popupWindow.setClippingEnabled(clippingEnabled);

        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }

        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }

        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }

        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }

        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }

        popupWindow.setTouchable(touchable);
    }

    /**
     * Order matters: the content exists before the popup is constructed, settings are applied
     * before the size is measured, and update runs last so the final flags take effect.
     */
    public final PopupWindow createPopupWindow() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }

        // The content view's context must be an Activity, since it is cast without a check; a
        // non-Activity context throws ClassCastException before any popup is created.
        Activity activity = (Activity) contentView.getContext();
        if (activity != null && dimBackground) {
            float alpha = dimAmount;
            // Out-of-range amounts fall back to 0.7: dimAmount 0 or 1.2 gives alpha 0.7, while 0.5
            // is used as is.
            if (!(dimAmount > 0 && dimAmount < 1)) {
                alpha = 0.7f;
            }

            window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }

        // A given size is used only when both sides are non-zero; if either is 0 the popup wraps
        // its content, and the measured size is copied into width and height below.
        if (width != 0 && height != 0) {
            popupWindow = new AnimationPopupWindow(contentView, width, height);
        } else {
            popupWindow = new AnimationPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyWindowSettings(popupWindow);

        if (width == 0 || height == 0) {
            // The measured width and height are kept in the fields because the touch interceptor
            // below uses them as the popup's bounds.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }

        // Runs after the slide-out animation: it sets the Activity window alpha back to 1, clears
        // the dim flag, then forwards to dismissListener.
        popupWindow.setDismissListener(new AnimationPopupWindow.OnAnimationDismissListener() {
            @Override
            public void onDismiss() {
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1f;
                    window.setAttributes(params);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // With interceptTouches false the popup ignores the focusable and outsideTouchable
        // options: it takes focus, has no background, and closes only through the back key handled
        // on the focused content view.
        if (!interceptTouches) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);

            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();

                        return true;
                    }

                    return false;
                }
            });

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    // Touches that start outside the measured content, and ACTION_OUTSIDE events,
                    // are consumed so they neither reach the content nor close the popup; e.g.
                    // with width 300, a down at x = 300 or x = -1 is swallowed.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }

                    return false;
                }
            });
        } else {
            // In intercept mode the caller's focusable and outsideTouchable options apply, with a
            // fully transparent background drawable.
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        popupWindow.update();

        return popupWindow;
    }

    @Override
    public void onDismiss() {
        restoreAndDismiss();
    }

    public View findViewById(@IdRes int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }

        return null;
    }

    public static class PopupWindowBuilder {
        public AlbumPopupWindow popup;

        public PopupWindowBuilder(Context context) {
            popup = new AlbumPopupWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            popup.width = width;
            popup.height = height;
            return this;
        }

        public PopupWindowBuilder focusable(boolean focusable) {
            popup.focusable = focusable;
            return this;
        }

        /**
         * Clearing contentView makes build inflate the new layout instead of reusing an earlier
         * view.
         */
        public PopupWindowBuilder layoutResId(int resLayoutId) {
            popup.layoutResId = resLayoutId;
            popup.contentView = null;
            return this;
        }

        public PopupWindowBuilder outsideTouchable(boolean touchable) {
            popup.outsideTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder dismissListener(PopupWindow.OnDismissListener listener) {
            popup.dismissListener = listener;
            return this;
        }

        public PopupWindowBuilder interceptTouches(boolean isInterceptTouches) {
            popup.interceptTouches = isInterceptTouches;
            return this;
        }

        /**
         * Each call runs createPopupWindow again on the same instance, replacing the popupWindow
         * field with a newly created popup.
         */
        public AlbumPopupWindow build() {
            popup.createPopupWindow();
            return popup;
        }
    }

    /**
     * Shows below the anchor, which in turn starts the slide-in animation; returns this so calls
     * can be chained.
     */
    public AlbumPopupWindow showAt(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * 关闭弹窗
     */
    public void restoreAndDismiss() {
        // The alpha is reset at once, before the slide-out finishes; the dim flag is cleared only
        // by the animated dismiss listener once the popup has actually closed. Dismiss is skipped
        // when the popup is not showing.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.setAttributes(params);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
