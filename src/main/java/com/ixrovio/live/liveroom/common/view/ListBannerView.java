/*
 * A FrameLayout banner that advances a BannerViewPager on a timer and treats its first and last
 * positions as the same page, so paging can loop. The page-change listener stores the selected
 * position in currentPosition. When a scroll settles, or a drag interrupts settling, it jumps
 * without animation between position 0 and position itemCount. autoScrollTask runs through a
 * WeakHandler, advances currentPosition and reposts itself every interval milliseconds.
 * startAutoScroll and stopAutoScroll add and remove it, and touch events stop it on press and
 * restart it on release.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.banner.BannerViewPager;
import com.elralix.ui.widget.banner.WeakHandler;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class ListBannerView extends FrameLayout {
    private BannerViewPager bannerPager;
    private int currentPosition;
    private int itemCount = 0;
    private WeakHandler handler;
    /**
     * Delay in milliseconds between automatic page advances, passed to postDelayed.
     */
    private int interval = 4000;
    private int scrollDuration = 800;
    /**
     * When false, autoScrollTask does nothing and touch events no longer stop or restart the
     * timer.
     */
    private boolean autoScroll = true;
    private boolean loopEnabled = true;
    /**
     * Holds the last state the listener reported, so a fresh drag can be told apart from a drag
     * that interrupts settling.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 2493, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(3659);
            currentPosition = position;
            AppMethodBeat.o(3659);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 2493, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(3660);

            // On settling, and on a drag that interrupts settling, a pager sitting on one end
            // position jumps without animation to the other end. This lets the user keep swiping
            // in either direction.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (currentPosition == itemCount) {
                    bannerPager.switchToItem(0, false);
                } else if (currentPosition == 0) {
                    bannerPager.switchToItem(itemCount, false);
                }
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPosition == 0) {
                    bannerPager.switchToItem(itemCount, false);
                } else if (currentPosition == itemCount) {
                    bannerPager.switchToItem(0, false);
                }
            }
            // This is updated only after the checks, because the drag branch needs the previous
            // state rather than the new one.
            scrollState = state;
            AppMethodBeat.o(3660);
        }
    };

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 2494, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(3661);
            // With 0 or 1 items the task ends without reposting itself, so startAutoScroll must be
            // called again to resume.
            if (itemCount > 1 && autoScroll) {
                // The result always falls in 1..itemCount. With itemCount 3, position 3 gives 0 +
                // 1 = 1 and position 2 gives 3. Once the pager settles on itemCount, the listener
                // jumps it to 0 and the next run moves it to 1.
                currentPosition = (currentPosition % itemCount) + 1;
                if (currentPosition == 0) {
                    bannerPager.switchToItem(currentPosition, false);
                    handler.post(autoScrollTask);
                } else {
                    bannerPager.setCurrentItem(currentPosition);
                    handler.postDelayed(autoScrollTask, interval);
                }
            }
            AppMethodBeat.o(3661);
        }
    };

    public ListBannerView(Context context) {
        this(context, null);
    }

    public ListBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(3662);
        handler = new WeakHandler();
        AppMethodBeat.o(3662);
    }

    public void startAutoScroll() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2495, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(3665);
        // Removing before posting keeps at most one pending task, so repeated calls restart the
        // delay instead of stacking timers.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, interval);
        AppMethodBeat.o(3665);
    }

    public void stopAutoScroll() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2495, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(3666);
        handler.removeCallbacks(autoScrollTask);
        AppMethodBeat.o(3666);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 2495, 4);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(3667);
        // A press stops the timer so it cannot change the page under the finger. Up, cancel or
        // outside restarts it with a full interval. Every event still goes to super, so the pager
        // receives it.
        if (autoScroll) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoScroll();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoScroll();
            }
        }
        boolean flag = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(3667);
        return flag;
    }

}
