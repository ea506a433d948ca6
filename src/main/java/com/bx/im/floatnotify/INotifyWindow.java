/*
 * Generic notification window that slides down from the top of an activity and is added directly
 * to the WindowManager with that activity's window token. Its lifecycle is a four-state machine:
 * HIDDEN, SHOWING, SHOWN, HIDING and back to HIDDEN. changeState records each state, runs its
 * action and then notifies stateListener. Timed steps are posted to a main-looper Handler whose
 * message codes equal the state constants. A show animates in over 300 ms and then becomes SHOWN.
 * When autoDismiss is on, HIDING follows 5000 ms later, and after a 300 ms hide animation HIDDEN
 * removes the view and resets. Taps and upward scrolls on the view can start HIDING early, and
 * subclasses supply the view and the attach and dismiss callbacks.
 */
package com.bx.im.floatnotify;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class INotifyWindow<T> {

    /**
     * These values double as Handler message codes (msg.what), so they must stay distinct. HIDING
     * is 3, not 2.
     */
    static final int STATE_HIDDEN = 0;
    static final int STATE_HIDING = 3;
    static final int STATE_SHOWING = 1;
    static final int STATE_SHOWN = 2;
    @IntDef({INotifyWindow.STATE_HIDDEN, INotifyWindow.STATE_HIDING, INotifyWindow.STATE_SHOWING, INotifyWindow.STATE_SHOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowState {
    }

    /**
     * hashCode of the activity the view was last added to; 0 means detached, which is the value
     * reset restores.
     */
    public int attachedHash;

    public Animator showAnimator;
    public Animator hideAnimator;
    /**
     * Cached slide distance in pixels; 0 means not yet computed.
     */
    public int translationOffset;

    /**
     * The 24 set here is replaced by dp2px(8) in initDefaults, which the constructor calls.
     */
    public int dismissThreshold = 24;
    public int state = STATE_HIDDEN;

    /**
     * 窗口尺寸布局调整
     */
    public WindowManager.LayoutParams layoutParams;

    public int displayType;
    public Boolean autoDismiss = true;
    public Boolean tapEnabled = true;

    public WindowManager windowManager;

    /**
     * 窗口架构视图
     */
    public View view;

    /**
     * 窗口手势识别
     */
    public GestureDetector gestureDetector;

    /**
     * Delivers delayed state changes on the main thread. Each step calls
     * removeCallbacksAndMessages(null) before posting, so at most one pending transition is kept.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AppMethodBeat.i(41990);
            switch (msg.what) {
                case 0:
                    changeState(STATE_HIDDEN);
                    break;
                case 1:
                    changeState(STATE_SHOWING);
                    break;
                case 2:
                    changeState(STATE_SHOWN);
                    break;
                case 3:
                    changeState(STATE_HIDING);
                    break;
                default:
                    break;
            }
            AppMethodBeat.o(41990);
        }
    };

    /**
     * 窗口布局用于获取全局上下文内容
     */
    public Context context;

    public T data;

    /**
     * initDefaults is overridable and runs here, before any subclass field initializers have run.
     */
    public INotifyWindow(Context context) {
        this.context = context;
        initDefaults();
    }

    /**
     * Ignored while the entry animation runs. In every other state, including HIDING, it restarts
     * the hide animation from the view's current position and then reports onTapDismissed.
     */
    public void dismissByTap() {
        if (state == STATE_SHOWING) {
            return;
        }
        changeState(STATE_HIDING);
        onTapDismissed(data);
    }

    /**
     * Acts only in SHOWN and looks at each scroll event's own distance, not a running total.
     * GestureDetector gives a positive distanceY for upward movement, so with a threshold of 24
     * px, an event moving 30 px up dismisses and one moving 30 px down does not.
     */
    public void dismissOnScroll(float distance) {
        if (state == STATE_SHOWING || state == STATE_HIDING || state == STATE_HIDDEN) {
            return;
        }
        if (distance >= dismissThreshold) {
            changeState(STATE_HIDING);
            onSwipeDismissed(data);
        }
    }

    /**
     * Called from removeWindow's finally block. It clears the token, drops pending transitions and
     * stops both animators, so a later show starts from a detached, offscreen view.
     */
    public final void reset() {
        getLayoutParams().token = null;
        handler.removeCallbacksAndMessages(null);
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        hideOffscreen();
        this.attachedHash = 0;
    }

    public final void hideOffscreen() {
        // Moves the view up by the full offset. For example, with 300 px of default height and a
        // 72 px status bar, translationY becomes -372.
        getView().setTranslationY(-getTranslationOffset());
    }

    public void setAutoDismiss(Boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setTapEnabled(Boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public interface OnWindowStateChangedListener {
        void onWindowStateChanged(@WindowState int state, INotifyWindow window);
    }

    public OnWindowStateChangedListener stateListener;

    public void setOnWindowStateChangedListener(OnWindowStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void show(Activity activity, T data) {
        // A decor view without a window token is not attached yet, so nothing is added and data is
        // left unchanged.
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView().getWindowToken() == null) {
            return;
        }
        this.data = data;
        WindowManager wm = getWindowManager();
        int current = activity.hashCode();
        // If the view is still attached to a different activity, it is removed from that one
        // first; the same activity is not removed again.
        if (this.attachedHash != 0 && this.attachedHash != current && getView() != null) {
            try {
                wm.removeView(getView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.attachedHash = current;
        // The token ties this window to the activity's window, so it can only be added while that
        // activity's window exists.
        getLayoutParams().token = activity.getWindow().getDecorView().getWindowToken();
        // A failure to add is logged and ends the call; onAttached, the SHOWING transition and
        // onAfterShow run only once the view is added.
        try {
            wm.addView(getView(), getLayoutParams());
        } catch (Exception e) {
            LogUtil.e("Exception", "e:" + e.getMessage());
            e.printStackTrace();
            return;
        }
        onAttached(data);
        changeState(STATE_SHOWING);
        onAfterShow(data);
    }

    /**
     * Changes the internal state of the window to the new one.
     */
    public void changeState(@WindowState int state) {
        // The state is stored before the action runs. For HIDDEN, that means the listener is only
        // told after the view has been removed and reset.
        this.state = state;
        switch (state) {
            case STATE_SHOWING:
                startShowAnimation();
                break;
            case STATE_SHOWN:
                // Schedules the automatic dismissal when it is enabled.
                scheduleAutoDismiss();
                break;
            case STATE_HIDING:
                startHideAnimation();
                break;
            case STATE_HIDDEN:
                removeWindow();
                break;
            default:
                break;
        }
        if (stateListener != null) {
            stateListener.onWindowStateChanged(this.state, this);
        }
    }

    /**
     * Removes the window immediately, skipping the hide animation.
     */
    public void dismissNow() {
        // The HIDDEN message is processed on a later main-looper turn, not inside this call.
        // Removing pending messages first stops a queued SHOWN or HIDING from running after it.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(STATE_HIDDEN);
    }

    /**
     * 创建窗口内容视图
     * 窗口构建在窗口管理内部中
     *
     * @return 视图架构
     */
    public abstract View createView();

    /**
     * 返回窗口默认现实高度值
     *
     * @return 窗口展示高度
     */
    public int getDefaultHeight() {
        // Together with the status bar height, this sets how far the view slides. The offset is
        // cached once computed, so an override has to be in place before the first show.
        return LuxScreenUtil.dp2px(100);
    }

    /**
     * 初始化滑动和点击控件，包括点击和滑动删除方向等
     */
    public class WindowOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Only initGestures creates this listener.
         */
        private WindowOnGestureListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AppMethodBeat.i(41997);
            // Single and double taps both dismiss when taps are enabled; returning true marks the
            // tap as consumed.
            if (isTapEnabled(INotifyWindow.this)) {
                dismissByTap();
                AppMethodBeat.o(41997);
                return true;
            } else {
                AppMethodBeat.o(41997);
                return false;
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AppMethodBeat.i(41994);
            if (isTapEnabled(INotifyWindow.this)) {
                dismissByTap();
                AppMethodBeat.o(41994);
                return true;
            } else {
                AppMethodBeat.o(41994);
                return false;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AppMethodBeat.i(42000);
            // Flings are passed to the superclass only; a fling alone never dismisses.
            boolean ret = super.onFling(e1, e2, velocityX, velocityY);
            AppMethodBeat.o(42000);
            return ret;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AppMethodBeat.i(41998);
            // Every scroll event is checked for dismissal before being passed on. The return value
            // does not matter, because handleTouch ignores it.
            dismissOnScroll(distanceY);
            boolean ret = super.onScroll(e1, e2, distanceX, distanceY);
            AppMethodBeat.o(41998);
            return ret;
        }
    }

    /**
     * Built once and reused. Its start value is the offset as computed at creation, and it always
     * animates from -offset to 0.
     */
    public final Animator getShowAnimator() {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(getView(), "translationY",
                    -getTranslationOffset(), 0);
            showAnimator.setInterpolator(new DecelerateInterpolator());
            showAnimator.setDuration(300);
        }
        return showAnimator;
    }

    public final Animator getHideAnimator() {
        // Rebuilt on every call so the hide starts from wherever the view is now, for example
        // partway through a show or a drag.
        hideAnimator = ObjectAnimator.ofFloat(getView(), "translationY",
                getView().getTranslationY(), -getTranslationOffset());
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.setDuration(300);
        return hideAnimator;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (this.layoutParams == null) {
            // Created lazily, once. Width -1 and height -2 are ViewGroup.LayoutParams MATCH_PARENT
            // and WRAP_CONTENT, and START|TOP gravity with y 0 pins the window to the top edge.
            this.layoutParams = new WindowManager.LayoutParams();
            this.layoutParams.flags = 65832;
            this.layoutParams.format = -3;
            this.layoutParams.type = 1000;
            this.layoutParams.width = -1;
            this.layoutParams.height = -2;
            this.layoutParams.gravity = Gravity.START | Gravity.TOP;
            this.layoutParams.format = 1;
            this.layoutParams.alpha = 1.0F;
            this.layoutParams.y = 0;
        }
        return layoutParams;
    }

    public int getDisplayType() {
        return this.displayType;
    }

    public abstract void onAttached(T data);

    /**
     * 窗口视图显示时回调
     */
    public void onAfterShow(T data) {
    }

    /**
     * 滑动关闭活动窗口时回调
     */
    public void onSwipeDismissed(T data) {

    }

    /**
     * 点击关闭活动窗口时回调
     */
    public void onTapDismissed(T data) {

    }

    /**
     * createView and initGestures run together only on first access, so the touch handling is
     * wired exactly once per view.
     */
    public View getView() {
        if (view == null) {
            view = createView();
            initGestures(view);
        }
        return view;
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension and falls back to 0 when the
        // resource id is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public final int getTranslationOffset() {
        // Because 0 marks "not computed", a result of 0 would be recomputed on every call.
        if (translationOffset == 0) {
            translationOffset = getDefaultHeight() + getStatusBarHeight(context);
        }
        return translationOffset;
    }

    public int getAttachedHash() {
        return this.attachedHash;
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initGestures(View view) {
        WindowOnGestureListener gestureListener = new WindowOnGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
        // The listener always returns true, so the view consumes every touch and feeds it to the
        // gesture detector.
        view.setOnTouchListener((v, event) -> {
            return INotifyWindow.this.handleTouch(v, event);
        });
    }

    private boolean handleTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public static Boolean isTapEnabled(INotifyWindow window) {
        return window.tapEnabled;
    }

    /**
     * 初始化设置提示窗口展示的默认参数内容包括设置窗口，初始化对应参数等
     */
    public void initDefaults() {
        // Creates the window manager and layout params eagerly and sets the swipe threshold to 8
        // dp.
        this.windowManager = getWindowManager();
        this.layoutParams = getLayoutParams();
        dismissThreshold = LuxScreenUtil.dp2px(8);
    }

    /**
     * Removes the window from the window manager.
     */
    public final void removeWindow() {
        // If the view was never created, there is nothing to remove and reset is skipped. The
        // finally block runs reset even when removeView throws, for example if the view is not
        // attached.
        if (view == null) {
            return;
        }
        try {
            getWindowManager().removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reset();
        }
    }

    /**
     * 开始展示滑动动画
     */
    public final void startShowAnimation() {
        // Clearing messages first cancels any pending auto-dismiss or HIDDEN step. SHOWN is posted
        // after 300 ms, matching the animator's duration.
        handler.removeCallbacksAndMessages(null);
        hideOffscreen();
        getShowAnimator().start();
        handler.sendEmptyMessageDelayed(STATE_SHOWN, 300);
    }

    /**
     * 开启滑动动画，同时设置当前移除效果
     */
    public final void startHideAnimation() {
        handler.removeCallbacksAndMessages(null);
        // HIDDEN is posted after 300 ms, matching the hide animator's duration, and then removes
        // the window.
        getHideAnimator().start();
        handler.sendEmptyMessageDelayed(STATE_HIDDEN, 300);
    }

    /**
     * 设置自动移除方案
     */
    public final void scheduleAutoDismiss() {
        handler.removeCallbacksAndMessages(null);
        if (autoDismiss) {
            // Timeline with autoDismiss on: show at 0 ms, SHOWN at 300, HIDING at 5300, HIDDEN at
            // 5600.
            handler.sendEmptyMessageDelayed(STATE_HIDING, 5000);
        }
    }

    public boolean isDetached() {
        // True both before the first show and after any removeWindow, because reset sets
        // attachedHash back to 0.
        return attachedHash == 0;
    }

    public boolean isShowingState() {
        return state == STATE_SHOWING || state == STATE_SHOWN;
    }

    public boolean isShownOrHiding() {
        return state == STATE_SHOWN || state == STATE_HIDING;
    }
}
