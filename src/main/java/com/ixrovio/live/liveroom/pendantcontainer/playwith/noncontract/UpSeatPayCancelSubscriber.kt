/*
 * Subscriber for the Boolean result of a paid up-seat cancel request. On success it runs the base
 * handling and then the no-argument callback.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class UpSeatPayCancelSubscriber(private val callback:()->Unit,
                                        allowedNoNet:Boolean): XxqResultSubscriber<Boolean>(null, allowedNoNet){
    override fun onSuccesses(model: Boolean?) {
        AppMethodBeat.i(57806)
        handleSuccess(model)
        AppMethodBeat.o(57806)
    }

    private fun handleSuccess(model: Boolean?) {
        PatchDispatcher.dispatch(arrayOf(model), this, false, 5860, 0).isSupported && return
        AppMethodBeat.i(57805)
        super.onSuccesses(model)
        // The callback runs after super.onSuccesses and ignores the Boolean, so a false or null
        // result still reaches it.
        callback.invoke()
        AppMethodBeat.o(57805)
    }

}
