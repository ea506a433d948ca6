package com.bx.baseuser.attention;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

public class AttentionViewModel$5 extends ResultSubscriber {
    public String userId;
    public AttentionViewModel viewModel;

    public void handleResult(Boolean result) {
        AppMethodBeat.i(812);
        super.onSuccesses(result);
        // A null result posts nothing, so the previous state stays in place.
        if (result == null) {
            AppMethodBeat.o(812);
            return;
        }
        Attention attention = new Attention();
        attention.userId = userId;
        // true maps to "1" (followed) and false to "0".
        attention.status = result ? "1" : "0";
        AttentionViewModel.attentionLiveDataOf(viewModel).setValue(attention);
        AppMethodBeat.o(812);
    }

    @Override
    public void onSuccesses(Object result) {
        AppMethodBeat.i(813);
        // The payload must be a Boolean; any other type throws ClassCastException.
        handleResult((Boolean) result);
        AppMethodBeat.o(813);
    }
}
