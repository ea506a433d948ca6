/*
 * Moves the wheel view by a given offset over repeated timer ticks, each tick covering a tenth of
 * what remains. Each run adds its step to totalScrollY, lowers the remainder and posts 1000 to
 * redraw. When one pixel or less is left, or a non-looping wheel reaches an end, it stops
 * scrolling and posts 3000 so the handler calls onItemSelected.
 */
package com.ixrovio.briralio.widget.picker;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.TimerTask;

public final class XxqLuxPickerSmoothScrollTimerTask extends TimerTask {
    private final XxqLuxPickerWheelView wheelView;
    private int offset;
    /**
     * Offset still to travel; Integer.MAX_VALUE marks that run has not yet copied offset in.
     */
    private int realTotalOffset;
    private int realOffset;

    public XxqLuxPickerSmoothScrollTimerTask(XxqLuxPickerWheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.offset = offset;
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6469, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36398);
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }

        // A tenth of the remainder, truncated, with a floor of one pixel in its direction: 57
        // steps 5, 7 steps 1 and -7 steps -1.
        this.realOffset = (int)((float)this.realTotalOffset * 0.1F);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }

        // Stopping at one pixel or less leaves at most that much of the offset unapplied.
        if (Math.abs(this.realTotalOffset) <= 1) {
            this.wheelView.stopScrolling();
            this.wheelView.getHandler().sendEmptyMessage(3000);
            AppMethodBeat.o(36398);
        } else {
            XxqLuxPickerWheelView view = this.wheelView;
            view.setTotalScrollY(view.getTotalScrollY() + this.realOffset);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = (float)(-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float)(this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // Touching either limit undoes this tick's step and ends the animation at once, so
                // the scroll returns to where the tick began.
                if (this.wheelView.getTotalScrollY() <= top || this.wheelView.getTotalScrollY() >= bottom) {
                    view = this.wheelView;
                    view.setTotalScrollY(view.getTotalScrollY() - this.realOffset);
                    this.wheelView.stopScrolling();
                    this.wheelView.getHandler().sendEmptyMessage(3000);
                    AppMethodBeat.o(36398);
                    return;
                }
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);
            // The remainder falls by the step actually taken: from 57, it runs 57, 52, 47, 43, 39.
            this.realTotalOffset -= this.realOffset;
            AppMethodBeat.o(36398);
        }
    }
}
