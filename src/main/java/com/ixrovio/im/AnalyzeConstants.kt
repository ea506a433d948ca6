/*
 * Holds no members; its initializer only brackets an empty trace.
 */
package com.ixrovio.im

import com.bx.soraka.trace.core.AppMethodBeat

object AnalyzeConstants {

    init {
        AppMethodBeat.i(42219);
        AppMethodBeat.o(42219);
    }
}
