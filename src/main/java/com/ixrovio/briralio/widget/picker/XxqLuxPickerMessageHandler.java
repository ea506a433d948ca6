/*
 * Turns the numbered messages posted by this package's timer tasks into work on the wheel view:
 * 1000 redraws it, 2000 calls smoothScroll(1) and 3000 calls onItemSelected.
 */
package com.ixrovio.briralio.widget.picker;

import android.os.Handler;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public final class XxqLuxPickerMessageHandler extends Handler {
    private final XxqLuxPickerWheelView wheelView;

    public XxqLuxPickerMessageHandler(XxqLuxPickerWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 6468, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36395);
        // Any other what value passes through with no action, and the handler state does not
        // change.
        switch(msg.what) {
            case 1000:
                this.wheelView.invalidate();
                break;
            case 2000:
                this.wheelView.smoothScroll(1);
                break;
            case 3000:
                this.wheelView.onItemSelected();
        }

        AppMethodBeat.o(36395);
    }
}
