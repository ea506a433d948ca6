package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

public class MomentViewModel$10 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31201);
        handleUpdate((Boolean) data);
        AppMethodBeat.o(31201);
    }

    /**
     * The server's Boolean is published as received.
     */
    public void handleUpdate(Boolean data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1749, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31198);
        super.onSuccesses(data);
        MomentViewModel.getUpdateState(viewModel).setValue(data);
        AppMethodBeat.o(31198);
    }

    @Override
    public void reportError(String code) {
        if (PatchDispatcher.dispatch(new Object[]{code}, this, false, 1749, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31199);
        super.reportError(code);
        MomentViewModel.getUpdateState(viewModel).setValue(false);
        AppMethodBeat.o(31199);
    }
}
