/*
 * A draggable floating button: a FrameLayout holding one 74dp image that reports positions to an
 * OnFloatListener instead of moving itself, and reports taps to an OnFloatClickListener.
 * onTouchEvent turns raw screen coordinates, less the status bar height, into a top-left position
 * by subtracting the point inside the view where the finger went down. A release within touch slop
 * of the down point counts as a tap. Any other release starts a 500 ms overshoot animation from
 * the last drag position to the left or right screen edge, and each frame is sent through the same
 * position listener. Touches are ignored while that animation runs.
 */
package com.elralix.ui.widget.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ScreenUtil;

public class BxFloatWindow extends FrameLayout implements View.OnClickListener {
    public OnFloatClickListener floatClickListener;
    public OnFloatListener floatListener;
    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it keeps the view's top-left at
     * the same distance from the finger.
     */
    public float touchOffsetX, touchOffsetY;
    /**
     * Down position for tap detection, and the latest move position, which the snap animation
     * starts from.
     */
    public float downX, downY;
    public float lastX, lastY;
    public int touchSlop;
    /**
     * Subtracted from raw Y so reported positions are measured from below the status bar.
     */
    public int statusBarHeight;
    public ValueAnimator animator;
    /**
     * The evaluator writes into one shared PointF, so every animation frame returns the same
     * object with new values.
     */
    public PointFEvaluator evaluator = new PointFEvaluator(new PointF());
    public PointF startPoint = new PointF();
    public PointF endPoint = new PointF();

    public BxFloatWindow(@NonNull Context context, @DrawableRes int resId) {
        super(context);
        AppMethodBeat.i(20714);
        this.initView(context, resId);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        statusBarHeight = LuxStatusBarHelper.getStatusBarHeight(context);
        animator = new ValueAnimator();
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        // Each animation frame is sent out as a new position.
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        AppMethodBeat.o(20714);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        AppMethodBeat.i(20729);
        PointF pointF = (PointF) animation.getAnimatedValue();
        if (pointF != null) {
            notifyPositionChanged(pointF.x, pointF.y);
        }
        AppMethodBeat.o(20729);
    }

    public final void initView(Context context, int resId) {
        AppMethodBeat.i(20716);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        LayoutParams layoutParam = new LayoutParams(ScreenUtil.dpToPx(74), ScreenUtil.dpToPx(74));
        addView(imageView, layoutParam);
        setOnClickListener(this);
        AppMethodBeat.o(20716);
    }

    public void setFloatClickListener(OnFloatClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }

    public void setFloatListener(OnFloatListener floatListener) {
        this.floatListener = floatListener;
    }

    public final void notifyPositionChanged(float x, float y) {
        AppMethodBeat.i(20726);
        if (this.floatListener != null) {
            this.floatListener.onFloatMove(x, y);
        }
        AppMethodBeat.o(20726);
    }

    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20719);
        if (this.floatClickListener != null) {
            floatClickListener.onFloatClick();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(20719);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(20724);
        // While the snap animation runs, the gesture is not consumed.
        if (animator != null && animator.isRunning()) {
            AppMethodBeat.o(20724);
            return false;
        }
        float offsetX, offsetY;
        offsetX = event.getRawX();
        offsetY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downX = offsetX;
                downY = offsetY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = offsetX;
                lastY = offsetY;
                // For example, raw (500, 900), a 60px status bar and a down point of (30, 20)
                // inside the view report (470, 820).
                notifyPositionChanged(offsetX - touchOffsetX, offsetY - touchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs both axes within the touch slop of the down position.
                if (Math.abs(downX - offsetX) <= touchSlop && Math.abs(downY - offsetY) <= touchSlop) {
                    if (this.floatClickListener != null) {
                        this.floatClickListener.onFloatClick();
                    }
                } else {
                    if (animator != null) {
                        // The animation starts from the last MOVE position, not from the UP
                        // position.
                        startPoint.set(lastX - touchOffsetX, lastY - touchOffsetY);
                        // The side is chosen from the view's left edge against half the screen
                        // width; on a 1080px-wide screen, x 600 snaps to 1080 minus 66dp and x 400
                        // snaps to -8dp, with Y unchanged.
                        if (lastX - touchOffsetX > ScreenUtil.getScreenWidth() / 2) {
                            endPoint.set(
                                    ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(66),
                                    lastY - touchOffsetY);
                            animator.setObjectValues(startPoint, endPoint);
                        } else {
                            endPoint.set(
                                    -ScreenUtil.dpToPx(8),
                                    lastY - touchOffsetY);
                            animator.setObjectValues(startPoint, endPoint);
                        }
                        animator.setEvaluator(evaluator);
                        animator.start();
                    }
                }
                break;
        }
        AppMethodBeat.o(20724);
        // When no animation is running, every event is consumed.
        return true;
    }

    public interface OnFloatClickListener {
        void onFloatClick();
    }

    public interface OnFloatListener {
        void onFloatMove(float x, float y);
    }
}
