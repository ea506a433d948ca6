/*
 * Wraps a mutable ArrayList of LocalConfigInfo entries as one Serializable configuration result.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable
import java.util.ArrayList

data class LocalResponse(val configuration: ArrayList<LocalConfigInfo>) : Serializable {
    init {
        AppMethodBeat.i(7883)
        AppMethodBeat.o(7883)
    }
}
