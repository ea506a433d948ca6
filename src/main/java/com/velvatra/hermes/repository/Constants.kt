/*
 * Empty object whose initializer only pairs AppMethodBeat.i with AppMethodBeat.o.
 */
package com.velvatra.hermes.repository

import com.bx.soraka.trace.core.AppMethodBeat

object Constants {
    init {
        AppMethodBeat.i(44621)
        AppMethodBeat.o(44621)
    }
}
