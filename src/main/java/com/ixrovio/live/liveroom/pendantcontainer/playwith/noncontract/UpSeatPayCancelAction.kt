/*
 * A shared callback whose invoke does nothing beyond a paired AppMethodBeat.i and o call.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat

object UpSeatPayCancelAction:()->Unit{
    init {
        AppMethodBeat.i(57804)
        AppMethodBeat.o(57804)
    }

    override fun invoke() {
        AppMethodBeat.i(57803)
        AppMethodBeat.o(57803)
    }
}
