/*
 * A singleton zero-argument callback whose invoke only runs its paired AppMethodBeat calls, so the
 * failure case gets no action.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat

internal object ShowWithFailureNoOp : Function0<Unit> {
    init {
        AppMethodBeat.i(31016)
        AppMethodBeat.o(31016)
    }

    override fun invoke() {
        AppMethodBeat.i(31012)
        AppMethodBeat.o(31012)
    }
}
