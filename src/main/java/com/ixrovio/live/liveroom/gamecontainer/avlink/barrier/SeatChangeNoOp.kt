/*
 * Does nothing when invoked except record a trace pair. UpdateSeatGroupViewAction passes it as
 * checkMicPermission's second callback for seat state 4.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.bx.soraka.trace.core.AppMethodBeat

object SeatChangeNoOp : Function0<Unit> {
    override fun invoke() {
        AppMethodBeat.i(44871)
        onInvoke()
        AppMethodBeat.o(44871)
    }

    fun onInvoke() {
    }

    init {
        AppMethodBeat.i(44874)
        AppMethodBeat.o(44874)
    }
}
