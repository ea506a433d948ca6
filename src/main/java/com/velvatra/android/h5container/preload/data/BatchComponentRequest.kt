/*
 * Wraps a list of ComponentRequest values in one Serializable data object, so several component
 * queries can be passed together.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable
import java.util.ArrayList

data class BatchComponentRequest(val componentRequests: ArrayList<ComponentRequest>) : Serializable {
    init {
        AppMethodBeat.i(7833)
        AppMethodBeat.o(7833)
    }
}
