/*
 * Declares an object whose initializer only makes paired AppMethodBeat calls.
 */
package com.elralix.recommendcard

import com.bx.soraka.trace.core.AppMethodBeat

object ConfigScene {
    init {
        AppMethodBeat.i(35475)
        AppMethodBeat.o(35475)
    }
}
