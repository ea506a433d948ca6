/*
 * A ViewPager whose swiping can be switched off at run time while its children keep receiving
 * touches. setSwipeable sets a flag that onInterceptTouchEvent and onTouchEvent check before
 * handing the event to ViewPager. With the flag off, both return false, so the pager neither takes
 * over drags nor consumes them. Every touch result is passed through
 * EventDebugUtil.INSTANCE.checkFlag before it is returned. The draw overrides only wrap the
 * superclass calls in trace markers.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.utils.EventDebugUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 可以屏蔽滑动事件的ViewPager
 */
public class SwipeViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change takes effect from the next event.
     */
    private boolean swipeable = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean isSwipeable) {
        swipeable = isSwipeable;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 2497, 0);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(3677);
        // Dispatch is not gated by swipeable, so children still get every event while swiping is
        // off.
        boolean myReturn= EventDebugUtil.INSTANCE.checkFlag(super.dispatchTouchEvent(ev),"");
        AppMethodBeat.o(3677);
        return myReturn;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 2497, 1);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(3679);
        try {
            // Because && short-circuits, a false swipeable keeps the event from the superclass, so
            // no drag state is started.
            boolean myReturn= EventDebugUtil.INSTANCE.checkFlag(swipeable && super.onTouchEvent(ev),"");
            // Each exit calls AppMethodBeat.o before returning so the i call with this id is
            // always closed, including the exception path.
            AppMethodBeat.o(3679);
            return myReturn;
        } catch (IllegalArgumentException ignore) {
        }
        // An IllegalArgumentException from ViewPager's touch handling is swallowed, and the event
        // is reported as not handled.
        boolean myReturn=EventDebugUtil.INSTANCE.checkFlag(false,"");
        AppMethodBeat.o(3679);
        return myReturn;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 2497, 2);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(3681);
        try {
            // Returning false leaves the event with the child under the finger, which is how taps
            // still reach the pages when swiping is off.
            boolean myReturn= EventDebugUtil.INSTANCE.checkFlag(swipeable && super.onInterceptTouchEvent(ev),"");
            AppMethodBeat.o(3681);
            return myReturn;
        } catch (IllegalArgumentException ignore) {
        }
        boolean myReturn=EventDebugUtil.INSTANCE.checkFlag(false,"");
        AppMethodBeat.o(3681);
        return myReturn;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 2497, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(3683);
        super.draw(canvas);
        AppMethodBeat.o(3683);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{canvas, child, new Long(drawingTime)}, this, false, 2497, 4);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(3685);
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        AppMethodBeat.o(3685);
        return drawChild;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 2497, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(3687);
        super.onDraw(canvas);
        AppMethodBeat.o(3687);
    }


}
