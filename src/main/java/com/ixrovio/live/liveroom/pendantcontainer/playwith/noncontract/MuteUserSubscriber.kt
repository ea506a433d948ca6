package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class MuteUserSubscriber : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(o: Boolean?) {
        AppMethodBeat.i(57771);
        // The server answers a Boolean (the kick and mute calls' result). Unless dispatched, the success toast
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
