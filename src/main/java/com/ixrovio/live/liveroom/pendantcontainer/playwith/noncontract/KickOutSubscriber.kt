package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

class KickOutSubscriber : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(o: Boolean?) {
        AppMethodBeat.i(57769)
        // The server answers a Boolean (the kick and mute calls' result). Unless dispatched, the success
        // snackbar shows for any value, including false.
        showKickOutSuccess(o as Boolean?)
        AppMethodBeat.o(57769)
    }

    fun showKickOutSuccess(b: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 5837, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57768)
        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_kick_out_success))
        AppMethodBeat.o(57768)
    }
}
