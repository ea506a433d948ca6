/*
 * Empty singleton whose initializer only runs a pair of trace calls.
 */
package com.bx.basewallet.risk

import com.bx.soraka.trace.core.AppMethodBeat

object RiskApi {
    init {
        AppMethodBeat.i(3362)
        AppMethodBeat.o(3362)
    }
}
