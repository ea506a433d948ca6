/*
 * Declares an object whose initializer only makes paired AppMethodBeat calls.
 */
package com.elralix.notification.constant

import com.bx.soraka.trace.core.AppMethodBeat

object SorakaEvent {
    init {
        AppMethodBeat.i(7598)
        AppMethodBeat.o(7598)
    }
}
