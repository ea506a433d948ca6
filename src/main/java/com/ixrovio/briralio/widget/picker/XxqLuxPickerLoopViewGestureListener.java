/*
 * Forwards fling gestures from an Android GestureDetector to the wheel view, passing only the
 * vertical velocity to its fling method. Other gestures keep SimpleOnGestureListener's defaults.
 */
package com.ixrovio.briralio.widget.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public final class XxqLuxPickerLoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final XxqLuxPickerWheelView wheelView;

    public XxqLuxPickerLoopViewGestureListener(XxqLuxPickerWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, false, 6467, 0);
        if (result.isSupported) {
            // A result marked isSupported replaces the return value, and the fling is not
            // forwarded.
            return (Boolean) result.result;
        }
        AppMethodBeat.i(36394);
        // Both events and the horizontal velocity are ignored; returning true reports the fling as
        // consumed.
        this.wheelView.fling(velocityY);
        AppMethodBeat.o(36394);
        return true;
    }
}
