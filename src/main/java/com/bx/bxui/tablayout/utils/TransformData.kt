/*
 * Declares an empty class whose companion initializer only makes a paired AppMethodBeat call.
 */
package com.bx.bxui.tablayout.utils

import com.bx.soraka.trace.core.AppMethodBeat

class TransformData {

    companion object {
        init {
            AppMethodBeat.i(36864)
            AppMethodBeat.o(36864)
        }
    }
}
