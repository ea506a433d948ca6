/*
 * Declares an object whose initializer only makes paired AppMethodBeat calls.
 */
package com.elralix.notification.constant

import com.bx.soraka.trace.core.AppMethodBeat

object SorakaScene {
    init {
        AppMethodBeat.i(7600)
        AppMethodBeat.o(7600)
    }
}
