/*
 * Draggable frame view that follows the finger, clamped vertically between the status bar and the
 * screen bottom, then glides to the nearest side edge when released; a short press opens the debug
 * menu. Touch-down records start positions and refreshes the bounds, move repositions from those
 * values, and up starts MoveAnimator, which steps the view toward its target on the main looper.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velvatra.debugservice.DebugService;
import com.velvatra.util.base.ScreenUtil;

public class FloatingMagnetView extends FrameLayout  {


    public void openDebugMenu() {
        DebugService.getInstance().openDebugMenu();
    }

    // 有边沿吸附效果时用
    public class MoveAnimator implements Runnable {
        public Handler handler = new Handler(Looper.getMainLooper());

        public float destinationX;
        public float destinationY;
        public long startingTime;

        public void start(float x, float y) {
            destinationX = x;
            destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }
        public final void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Stops stepping once the view is no longer in a hierarchy, as after it is removed
            // from an activity.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // Progress is elapsed time over 400 ms, capped at 1, and each step moves that fraction
            // of the remaining distance. At 200 ms the view covers half of what is left, and a
            // capped step lands exactly on the target.
            float progress = (System.currentTimeMillis() - startingTime) / 400f;
            progress = progress > 1f ? 1f : progress;
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            moveBy(FloatingMagnetView.this, deltaX, deltaY);

            // Reposts itself until progress reaches 1; stop cancels any pending step.
            if (progress < 1) {
                handler.post(this);
            }
        }
    }

    public float touchDownRawX;
    public float touchDownRawY;
    public float startX;
    public float startY;
    public long touchDownTime;
    public int topBound;
    public MoveAnimator moveAnimator;

    public int maxX;
    public int maxY;
    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    public static void moveBy(FloatingMagnetView floatingMagnetView, float x, float y) {
        floatingMagnetView.translateBy(x,y);
    }

    public final void initialize() {
        moveAnimator = new MoveAnimator();
        topBound = ScreenUtil.getStatusBarHeight(getContext());
        setClickable(true);
        updateBounds();
    }

    public final void translateBy(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    public final void recordTouchDown(MotionEvent event) {
        startX = getX();
        startY = getY();
        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();
        touchDownTime = System.currentTimeMillis();
    }

    public final void moveWithTouch(MotionEvent event) {
        // Offsets come from the raw screen coordinates at touch-down, so the view keeps its
        // position relative to the finger; only y is clamped.
        float x = startX + event.getRawX() - touchDownRawX;
        float y = startY + event.getRawY() - touchDownRawY;
        // With a 60 px status bar, a 1920 px screen and a 100 px tall view, y stays within 60 to
        // 1820.
        y = y < topBound ? topBound : y;
        y = y > maxY - getHeight() ? maxY - getHeight() : y;
        setX(x);
        setY(y);
    }

    public void updateBounds() {
        // getWidth is zero before layout, so the bounds are refreshed on every touch-down rather
        // than trusted from initialize.
        maxX = ScreenUtil.getScreenWidth(getContext()) - getWidth();
        maxY = ScreenUtil.getScreenHeight(getContext());
    }

    public boolean isOnLeftSide() {
        // Integer division: with maxX at 981 the midpoint is 490.
        return getX() < maxX / 2;
    }

    public void snapToEdge() {
        // Targets 13 px from the left edge or 13 px short of maxX, keeping the current y.
        moveAnimator.start(isOnLeftSide() ? 13 : maxX - 13, getY());
    }

    public boolean isClick() {
        final long diff = System.currentTimeMillis() - touchDownTime;
        return diff < 150;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                // Cancels any running snap so it does not fight the new drag.
                moveAnimator.stop();
                break;

            case MotionEvent.ACTION_MOVE:
                moveWithTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                snapToEdge();
                if (isClick()) {
                    openDebugMenu();
                }
                break;
        }

        return false;
    }
}
