package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class MuteUserSubscriber : XxqResultSubscriber<Any>() {
    override fun onSuccesses(o: Any?) {
        AppMethodBeat.i(57771);
        // A result that is not Boolean or null throws here. Unless dispatched, the success toast
        // shows for any value, including false.
        showMuteSuccess(o as Boolean?);
        AppMethodBeat.o(57771);
    }

    fun showMuteSuccess(b: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 5838, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(57770);
        LuxToast.showShortRes(R.string.live_text_mute_success);
        AppMethodBeat.o(57770);
    }
}
