/*
 * Parses text to an Int and returns the given default for null, empty or unparsable input.
 */
package com.velvatra.sona.util

import com.bx.soraka.trace.core.AppMethodBeat

object NumberParse {
    @JvmStatic
    fun parseIntOrDefault(str: String?, default: Int): Int {
        AppMethodBeat.i(51098)
        if (str.isNullOrEmpty()) {
            AppMethodBeat.o(51098)
            return default
        }
        var result = default
        try {
            // For example, "12a" or "99999999999" throws here, the exception is swallowed, and
            // result keeps the default.
            result = str.toInt()
        } catch (e: Exception) {
        }
        AppMethodBeat.o(51098)
        return result
    }
}
