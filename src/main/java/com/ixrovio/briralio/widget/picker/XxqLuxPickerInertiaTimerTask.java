/*
 * Runs a fling's deceleration as repeated timer ticks on the wheel view's scroll position. Each
 * run moves totalScrollY by a hundredth of the current velocity, takes 20 off the velocity toward
 * zero and posts 1000 so the view redraws. Once the velocity is 20 or less, it stops scrolling and
 * posts 2000, which the handler turns into smoothScroll(1). On a non-looping wheel, reaching
 * either end clamps the scroll and leaves a small velocity that ends the fling on the next tick.
 */
package com.ixrovio.briralio.widget.picker;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.TimerTask;

public final class XxqLuxPickerInertiaTimerTask extends TimerTask {
    private final XxqLuxPickerWheelView wheelView;
    private final float initialVelocity;
    /**
     * Velocity in use; it starts as a sentinel that run replaces on the first tick.
     */
    private float currentVelocity;

    public XxqLuxPickerInertiaTimerTask(XxqLuxPickerWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
        // run tests for this same sentinel value, so changing one without the other would skip or
        // repeat the first-tick setup.
        this.currentVelocity = 2.14748365E9F;
    }

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6466, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36392);
        if (this.currentVelocity == 2.14748365E9F) {
            // Caps the speed at 2000 and keeps the sign: -3500 starts at -2000, while 1200 stays
            // 1200.
            if (Math.abs(this.initialVelocity) > (float)2000) {
                this.currentVelocity = this.initialVelocity > (float)0 ? (float)2000 : -2000.0F;
            } else {
                this.currentVelocity = this.initialVelocity;
            }
        }

        // Ends the fling at magnitude 20 or less; without a clamp, a start of 2000 moves for 99
        // ticks and stops on the 100th.
        if (Math.abs(this.currentVelocity) >= (float)0 && Math.abs(this.currentVelocity) <= (float)20) {
            this.wheelView.stopScrolling();
            this.wheelView.getHandler().sendEmptyMessage(2000);
            AppMethodBeat.o(36392);
        } else {
            // Pixel step per tick, truncated toward zero: velocity 2000 moves 20 and 150 moves 1.
            // Subtracting it means a positive velocity lowers totalScrollY.
            int i = (int)(this.currentVelocity / (float)100);
            XxqLuxPickerWheelView view = this.wheelView;
            view.setTotalScrollY(view.getTotalScrollY() - (float)i);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                // Limits are measured from the initial position: with initPosition 2, 10 items and
                // height 50, top is -100 and bottom is 350.
                float top = (float)(-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float)(this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // Within a quarter item of an end, that limit becomes the scroll before this
                // tick's step, so the check below clamps back to it.
                if ((double)this.wheelView.getTotalScrollY() - (double)itemHeight * (double)0.25F < (double)top) {
                    top = this.wheelView.getTotalScrollY() + (float)i;
                } else if ((double)this.wheelView.getTotalScrollY() + (double)itemHeight * (double)0.25F > (double)bottom) {
                    bottom = this.wheelView.getTotalScrollY() + (float)i;
                }

                // On a limit, velocity is set to 40 or -40; the decrement below leaves 20 or -20,
                // so the next tick stops.
                if (this.wheelView.getTotalScrollY() <= top) {
                    this.currentVelocity = (float)40;
                    this.wheelView.setTotalScrollY((int)top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int)bottom);
                    this.currentVelocity = -40.0F;
                }
            }

            // Decays toward zero from either sign: 30 becomes 10, and -30 becomes -10.
            if (this.currentVelocity < (float)0) {
                this.currentVelocity += (float)20;
            } else {
                this.currentVelocity -= (float)20;
            }

            // Message 1000 makes the handler invalidate the view, so the new scroll is drawn.
            this.wheelView.getHandler().sendEmptyMessage(1000);
            AppMethodBeat.o(36392);
        }
    }
}
