/*
 * A singleton zero-argument callback whose invoke does nothing beyond its paired AppMethodBeat
 * enter and exit calls.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat

internal object ContentViewNoOp : Function0<Unit> {
    init {
        AppMethodBeat.i(30931)
        AppMethodBeat.o(30931)
    }

    override fun invoke() {
        AppMethodBeat.i(30928)
        AppMethodBeat.o(30928)
    }
}
