/*
 * Stateless no-argument function object whose invoke does nothing beyond a matched AppMethodBeat
 * i/o pair.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

internal object ConsumeRestrictNoOpLambda : Function0<Unit> {
    init {
        AppMethodBeat.i(250)
        AppMethodBeat.o(250)
    }

    override fun invoke() {
        AppMethodBeat.i(249)
        AppMethodBeat.o(249)
    }

}
