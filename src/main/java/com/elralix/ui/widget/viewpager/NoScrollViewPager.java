/*
 * A ViewPager whose swiping can be turned off at runtime and whose scroll check ignores nested
 * pagers. While pagingEnabled is false, both touch hooks return false without calling the pager,
 * so drags never change pages and the touch is left unconsumed. setPagingEnabled only flips the
 * flag, which takes effect from the next event.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class NoScrollViewPager extends ViewPager {

    /**
     * Read on every touch and intercept call; starts true so the pager pages normally until it is
     * disabled.
     */
    public boolean pagingEnabled = true;


    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        AppMethodBeat.i(22813);
        // Any ViewPager other than this one counts as unable to scroll. A horizontal drag over a
        // nested pager therefore does not stop this pager from intercepting it, while other views
        // still get the normal check.
        boolean result = (!(v instanceof ViewPager) || (v == this)) && super.canScroll(v, checkV, dx, x, y);
        AppMethodBeat.o(22813);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent robustProofEvent) {
        AppMethodBeat.i(22815);
        try {
            // an IllegalArgumentException from the pager is swallowed and the event reported as unhandled
            if (this.pagingEnabled) {
                boolean onTouchEvent = super.onTouchEvent(robustProofEvent);
                AppMethodBeat.o(22815);
                return onTouchEvent;
            }
        } catch (IllegalArgumentException ignored) {
        }
        AppMethodBeat.o(22815);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent robustProofEvent) {
        AppMethodBeat.i(22817);
        try {
            // an IllegalArgumentException from the pager is swallowed and the event reported as unhandled
            if (this.pagingEnabled) {
                boolean onInterceptTouchEvent = super.onInterceptTouchEvent(robustProofEvent);
                AppMethodBeat.o(22817);
                return onInterceptTouchEvent;
            }
        } catch (IllegalArgumentException ignored) {
        }
        AppMethodBeat.o(22817);
        return false;

    }

    public void setPagingEnabled(boolean isPagingEnable) {
        this.pagingEnabled = isPagingEnable;
    }

}
