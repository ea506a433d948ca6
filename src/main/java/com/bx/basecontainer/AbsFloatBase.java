/*
 * Manages one floating overlay window whose view is added to and removed from the system
 * WindowManager. A subclass inflates its layout with inflateView, sets the public position and
 * mode fields, then calls show. show turns displayMode into window parameters through
 * applyLayoutParams and createLayoutParams, then adds the view. hide only makes the view invisible
 * while the window stays attached, and a later show just makes it visible again. removeView clears
 * pending handler work and detaches the window. Parameters are built only when not already
 * showing, so field changes take effect on the first show after removeView.
 */
package com.bx.basecontainer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.bx.basecontainer.utils.TeenyUtils;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.log.LogUtil;

public abstract class AbsFloatBase {
    public static final String TAG = "AbsFloatBase";
    public View view;
    /**
     * 可用于调定位（px）
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * 若为true，悬浮窗口会接受焦点，也可以获取点击事件等，但同时其后面的窗口无法接受焦点。
     */
    public boolean focusable = false;
    /**
     * 悬浮窗口显示的位置，
     * 默认显示屏幕的中间
     */
    public int gravity = Gravity.CENTER;
    /**
     * 是否显示/填充刘海区域
     * Android Pie (API level 28)
     * <p>
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER： 不允许窗口口延伸到刘海区域。
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT：只有当 刘海区域完全包含在窗口状态栏的内，才允许窗口延伸到刘海区域。其他情况都是永远不允许。
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES：永远允许窗口延伸到刘海区域。
     */
    public int cutoutMode;
    /**
     * 显示样式
     */
    public int displayMode = 4;
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public volatile boolean showing;
    public boolean matchWidth;
    /**
     * Bound to the main looper; removeView drops every message and callback posted to it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public AbsFloatBase(Context context) {
        this.context = context;
        initWindowManager();
    }

    @CallSuper
    public void initWindowManager() {
        // The manager comes from the application context rather than from the one passed in.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int sharedBtn) {
        // Returns null before inflateView has been called; the cast is unchecked, so a wrong T
        // fails with ClassCastException at the caller.
        return view != null ? (T) view.findViewById(sharedBtn) : null;
    }

    public boolean isShowing() {
        return showing;
    }

    public WindowManager.LayoutParams createLayoutParams(boolean fullScreen, boolean enableTouch, boolean matchWidth) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Window type by API level: 26 and up use TYPE_APPLICATION_OVERLAY, 19 to 22 use
        // TYPE_TOAST, and everything else (below 19, or 23 to 25) uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.packageName = context.getPackageName();
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // With touch enabled, FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows
        // behind it; otherwise FLAG_NOT_TOUCHABLE makes the whole window ignore touches. Both
        // branches add FLAG_NOT_FOCUSABLE, which applyLayoutParams removes when focusable is set.
        if (enableTouch) {
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (fullScreen) {
            //布局充满全屏
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            //悬浮窗布局适配状态栏
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (matchWidth) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
        // A cutoutMode of 0 leaves the platform default in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cutoutMode != 0) {
            params.layoutInDisplayCutoutMode = cutoutMode;
        }

        params.format = PixelFormat.TRANSPARENT;
        // 设置View在屏幕中的偏移位置
        if (offsetX > 0) {
            params.x = offsetX;
        }
        if (offsetY > 0) {
            params.y = offsetY;
        }
        return params;
    }

    /**
     * 设置显示的布局参数
     *
     * @param mode
     */
    public void applyLayoutParams(int mode) {
        // Modes 1 and 2 fill the screen, 3 and 4 wrap the content; odd modes accept touches and
        // even ones pass them through. Any other value keeps the previous layoutParams.
        switch (mode) {
            case 1:
                layoutParams = createLayoutParams(true, true, matchWidth);
                break;
            case 2:
                layoutParams = createLayoutParams(true, false, matchWidth);
                break;
            case 3:
                layoutParams = createLayoutParams(false, true, matchWidth);
                break;
            case 4:
                layoutParams = createLayoutParams(false, false, matchWidth);
                break;
        }
        if (focusable) {
            //移除 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 标记位，使其可获取焦点
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // Applied after whichever mode built the params, so gravity holds for all four modes.
        layoutParams.gravity = gravity;
    }

    /**
     * Unlike isShowing, this turns false after hide() even though the window is still attached.
     */
    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @CallSuper
    public void hide() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @CallSuper
    public View inflateView(@LayoutRes int layoutId) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; the
        // window size comes from layoutParams instead.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return view;
    }

    @CallSuper
    public void removeView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // showing is cleared before removal, and the attach check keeps a second call from asking
        // the WindowManager to remove a view it no longer holds.
        if (view != null && windowManager != null) {
            showing = false;
            if(view.isAttachedToWindow()){
                windowManager.removeView(view);
            }
        }
    }

    @CallSuper
    public synchronized void show() {
        // In teeny mode nothing is shown and showing is left unchanged.
        if (TeenyUtils.isTeenyMode()) {
            return;
        }
        if (view == null) {
            throw new IllegalStateException("FloatView can not be null");
        }
        // Already showing: only undo a previous hide(), without rebuilding or reapplying window
        // parameters.
        if (showing) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        applyLayoutParams(this.displayMode);
        try {
            if (!view.isAttachedToWindow()) {
                windowManager.addView(view, this.layoutParams);
            }
            // Set only after addView succeeds; on failure it stays false, so the next show() tries
            // again.
            showing = true;
        } catch (Exception e) {
            LogUtil.d("添加悬浮窗失败！！！" + e.getMessage());
            LogDevUtil.error(TAG, "添加悬浮窗失败！！！Exception Message:" + e.getMessage());
        }
    }
}
