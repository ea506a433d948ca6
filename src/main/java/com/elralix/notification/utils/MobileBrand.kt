/*
 * Declares an object whose initializer only makes paired AppMethodBeat calls.
 */
package com.elralix.notification.utils

import com.bx.soraka.trace.core.AppMethodBeat

object MobileBrand {
    init {
        AppMethodBeat.i(7644)
        AppMethodBeat.o(7644)
    }
}
