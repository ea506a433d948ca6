/*
 * Runs after the consumption-limit check passes. It repeats the up-seat call on the parent's
 * component for the parent's seat, this time passing the traceId it receives.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class UpSeatRetryCallback(private val parent: UpSeatFailCallback) : (String) -> Unit {
    override fun invoke(traceId: String) {
        PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5854, 0).isSupported && return
        AppMethodBeat.i(57795)
        parent.component.upSeat(this.parent.seatId, traceId)
        AppMethodBeat.o(57795)
    }

}
