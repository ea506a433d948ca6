/*
 * Stateless one-string function object that ignores its argument; invoke only runs a matched
 * AppMethodBeat i/o pair.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

internal object ConsumeRestrictNoOpStringLambda : Function1<String, Unit> {
    init {
        AppMethodBeat.i(248)
        AppMethodBeat.o(248)
    }

    override fun invoke(riskTraceId: String) {
        AppMethodBeat.i(247)
        AppMethodBeat.o(247)
    }

}
