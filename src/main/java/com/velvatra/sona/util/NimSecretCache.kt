/*
 * Holds a process-wide in-memory map from a version string to a value: put2 writes it, get reads
 * it, and get returns null for keys never stored; null keys and values are accepted.
 */
package com.velvatra.sona.util

import com.bx.soraka.trace.core.AppMethodBeat

import java.util.HashMap

object NimSecretCache {
    private val cache = HashMap<String?, String?>()

    @JvmStatic
    fun put2(assertVersion: String?, value: String?) {
        AppMethodBeat.i(51063)
        cache[assertVersion] = value
        AppMethodBeat.o(51063)
    }

    @JvmStatic
    operator fun get(assertVersion: String?): String? {
        AppMethodBeat.i(51064)
        val value: String? = cache[assertVersion]
        AppMethodBeat.o(51064)
        return value
    }
}
