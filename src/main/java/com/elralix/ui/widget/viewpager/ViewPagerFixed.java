/*
 * A ViewPager that wraps both touch hooks in a catch of any Exception. On a failure it prints the
 * stack trace and reports the event as not handled, so the exception does not propagate.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(22821);
        try {
            boolean onTouchEvent = super.onTouchEvent(ev);
            AppMethodBeat.o(22821);
            return onTouchEvent;
        } catch (Exception ex) {
            // After a failure the event counts as not consumed and goes on through normal
            // dispatch.
            ex.printStackTrace();
        }
        AppMethodBeat.o(22821);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(22823);
        try {
            boolean onInterceptTouchEvent = super.onInterceptTouchEvent(event);
            AppMethodBeat.o(22823);
            return onInterceptTouchEvent;
        } catch (Exception ex) {
            // Returning false here means the event is not intercepted and stays with the child
            // views.
            ex.printStackTrace();
        }

        AppMethodBeat.o(22823);
        return false;
    }
}
