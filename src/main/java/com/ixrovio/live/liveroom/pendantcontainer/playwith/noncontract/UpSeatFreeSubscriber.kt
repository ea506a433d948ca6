/*
 * Subscriber for a free up-seat request. It hands the returned SeatUpData, which may be null, to
 * the callback given at construction. animationAllowed is passed on as the base class's second
 * argument.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class UpSeatFreeSubscriber(
            private val callback: (SeatUpData?) -> Unit, animationAllowed: Boolean) : XxqResultSubscriber<SeatUpData>(null, animationAllowed) {
    override fun onSuccesses(model: SeatUpData?) {
        AppMethodBeat.i(57802)
        // The dispatch check sits in handleSuccess, so this i/o pair still runs when that check
        // returns early. super.onSuccesses is not called on this path.
        handleSuccess(model)
        AppMethodBeat.o(57802)
    }

    private fun handleSuccess(model: SeatUpData?) {
        PatchDispatcher.dispatch(arrayOf(model), this, false, 5858, 0).isSupported && return
        AppMethodBeat.i(57801)
        callback.invoke(model)
        AppMethodBeat.o(57801)
    }
}
