/*
 * Pairs a configuration key with its type as one non-null, Serializable entry.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class LocalConfigInfo(val key: String, val type: String) : Serializable {
    init {
        AppMethodBeat.i(7877)
        AppMethodBeat.o(7877)
    }
}
