/*
 * Wraps a non-null list of TimbreType values as a Serializable result; its init block makes the
 * same trace call pair as TimbreType, with its own id.
 */
package com.cyralio.publish.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class TimbreTypeResult(
        val timbreList : List<TimbreType>
) : Serializable {
    init {
        AppMethodBeat.i(22082)
        AppMethodBeat.o(22082)
    }
}
