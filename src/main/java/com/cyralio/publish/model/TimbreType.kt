/*
 * Holds one timbre as a Serializable code-and-name pair; data-class equality compares both
 * strings, and every construction, copy() included, runs the paired trace calls in init.
 */
package com.cyralio.publish.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class TimbreType(
        val code: String,
        val name: String
) : Serializable {
    init {
        AppMethodBeat.i(22071)
        AppMethodBeat.o(22071)
    }
}
