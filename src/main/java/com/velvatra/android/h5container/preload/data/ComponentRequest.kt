/*
 * Describes one component query by its key, current version and phase.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * All three fields are nullable but have defaults, so ComponentRequest() can be built with no
 * arguments.
 */
data class ComponentRequest(val componentKey: String? = "", val currentComponentVersion: String? = "", val phase: String? = "") : Serializable {
    init {
        AppMethodBeat.i(7871)
        AppMethodBeat.o(7871)
    }
}
