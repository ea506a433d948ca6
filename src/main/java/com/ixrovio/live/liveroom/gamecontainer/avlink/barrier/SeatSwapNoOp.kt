/*
 * Does nothing when invoked except record a trace pair. UpdateSeatGroupViewAction passes it as
 * checkMicPermission's second callback for seat state 0.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.bx.soraka.trace.core.AppMethodBeat

object SeatSwapNoOp : Function0<Unit> {
    override fun invoke() {
        AppMethodBeat.i(44934)
        onInvoke()
        AppMethodBeat.o(44934)
    }

    fun onInvoke() {
    }

    init {
        AppMethodBeat.i(44939)
        AppMethodBeat.o(44939)
    }
}
