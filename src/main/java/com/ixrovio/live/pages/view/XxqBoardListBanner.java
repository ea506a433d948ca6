/*
 * Extends the Banner carousel so that a horizontal drag inside a scrolling parent stays with the
 * banner, and auto-play pauses while a finger is down. dispatchTouchEvent watches each gesture
 * before passing every event on to Banner. onAttachedToWindow starts the loop whenever the view
 * joins a window.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.banner.Banner;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class XxqBoardListBanner extends Banner {
    /**
     * Last seen touch point, set on ACTION_DOWN and on each ACTION_MOVE. Each move therefore
     * compares only the distance since the previous event.
     */
    private float lastX;
    private float lastY;

    public XxqBoardListBanner(Context context) {
        this(context, null);
    }

    public XxqBoardListBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XxqBoardListBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the dispatcher handles the call, its result is returned in place of the normal
        // dispatch.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 2625, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        AppMethodBeat.i(7112);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Auto-play stays stopped for the whole gesture. ACTION_UP and ACTION_CANCEL
                // restart it.
                stopLoop();
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastX);
                float dy = Math.abs(ev.getY() - lastY);
                // For a step from (100, 50) to (110, 53), dx is 10 and dy is 3, so the parent is
                // asked not to intercept. That request holds until ACTION_UP or ACTION_CANCEL
                // clears it.
                if (dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                startLoop();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                startLoop();
                break;
            default:
                break;
        }

        // Every event, whatever branch it took, still reaches Banner's own dispatch, so paging
        // keeps working.
        boolean result = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(7112);
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2625, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7113);
        super.onAttachedToWindow();
        // Calls super first, then restarts auto-play each time the view is attached.
        startLoop();
        AppMethodBeat.o(7113);
    }
}
