/*
 * Lets the page set through setCurrentShowView be dragged down to close, on top of the usual
 * horizontal paging. onInterceptTouchEvent watches each gesture and claims it once it moves mostly
 * downward past the touch slop. onTouchEvent then moves and shrinks that view with the finger. On
 * release it either hands the view to the IAnimClose listener or animates it back. Both handlers
 * share the down position and the dragging flag, so a drag can only start from a down the
 * interceptor saw.
 */
package com.bx.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose shown page can be dragged down to close. Written from the gallery
 * (`NewImageGalleryActivity`, `ImageGalleryAdapter`): the adapter names the shown page, a
 * vertical drag moves and shrinks it, and a release past a sixth of the height closes; a shorter
 * one puts the page back.
 */
public class DragViewPager extends ViewPager {

    /** Told when a drag closes the pager. */
    public interface IAnimClose {
        void onAnimCloseView(View view);

        void onAnimClose();
    }

    /** A page change listener with nothing to do, for callers that want one of its calls. */
    public static class IPageChangeListenerImp implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private IAnimClose iAnimClose;
    /**
     * While this is null, no drag starts and the pager behaves as a plain ViewPager.
     */
    private View currentShowView;
    private final int touchSlop;
    /**
     * Raw screen coordinates, which the page's own translation cannot shift.
     */
    private float downX;
    private float downY;
    private boolean dragging;

    public DragViewPager(Context context) {
        this(context, null);
    }

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIAnimClose(IAnimClose iAnimClose) {
        this.iAnimClose = iAnimClose;
    }

    public void setChangeListener(IPageChangeListenerImp listener) {
        addOnPageChangeListener(listener);
    }

    public void setCurrentShowView(View view) {
        currentShowView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = ev.getRawY() - downY;
                // Example with a slop of 16: moving 30 px down and 10 px sideways claims the
                // gesture, while 20 px down and 30 px sideways is left to paging. Upward moves
                // give a negative dy and never claim.
                if (currentShowView != null && dy > touchSlop && dy > dx) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any gesture the interceptor did not claim goes to ViewPager for swiping.
        if (!dragging || currentShowView == null) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so moving above the start point keeps the page at its start height while X
        // still follows the finger.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example on a 1200 px pager: 300 px down gives a scale of 0.75, and 600 px or
                // more gives the floor of 0.5. Math.max avoids dividing by zero before layout.
                float scale = 1f - Math.min(0.5f, dy / Math.max(1, getHeight()));
                currentShowView.setTranslationX(ev.getRawX() - downX);
                currentShowView.setTranslationY(dy);
                currentShowView.setScaleX(scale);
                currentShowView.setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a 1200 px pager, a release more than 200 px below the down point closes; a
                // cancel is treated the same way.
                if (dy > getHeight() / 6f) {
                    close();
                } else {
                    currentShowView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                            .setDuration(200).start();
                }
                return true;
            // Other actions, such as extra pointers, are consumed so they don't reach ViewPager
            // mid-drag.
            default:
                return true;
        }
    }

    /**
     * Passes the dragged view to the listener, which does the closing; with no listener, nothing
     * happens.
     */
    private void close() {
        if (iAnimClose == null) {
            return;
        }
        if (currentShowView != null) {
            iAnimClose.onAnimCloseView(currentShowView);
        } else {
            iAnimClose.onAnimClose();
        }
    }
}
