/*
 * A singleton zero-argument callback whose invoke only runs its paired AppMethodBeat calls, so the
 * success case gets no action.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat

internal object ShowWithSuccessNoOp : Function0<Unit> {
    init {
        AppMethodBeat.i(31028)
        AppMethodBeat.o(31028)
    }

    override fun invoke() {
        AppMethodBeat.i(31025)
        AppMethodBeat.o(31025)
    }
}
