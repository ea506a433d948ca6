/*
 * A ViewPager whose swiping can be switched off: while scrollEnabled is false, it reports that it
 * cannot scroll and neither intercepts nor handles touch events. Page changes made without touch
 * go through methods it does not override.
 */
package com.velvatra.android.kael.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 可以禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    public boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        AppMethodBeat.i(1291);
        boolean canScroll = scrollEnabled && super.canScrollHorizontally(direction);
        AppMethodBeat.o(1291);
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting means super never sees the event while disabled, so no drag can start.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }
}
