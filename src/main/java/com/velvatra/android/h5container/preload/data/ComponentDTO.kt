/*
 * Holds one component's description as non-null strings: its key, version, url, md5, type, and the
 * project name and version.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * As a data class, equality and hashing compare all seven fields, including md5 and url.
 */
data class ComponentDTO(val componentKey: String,
                        val version: String,
                        val url: String,
                        val md5: String,
                        val type: String,
                        val projectName: String,
                        val projectVersion: String
) : Serializable {
    init {
        AppMethodBeat.i(7850)
        AppMethodBeat.o(7850)
    }
}
