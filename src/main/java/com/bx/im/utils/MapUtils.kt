/*
 * Reads an Int from a loosely typed map. It returns defaultValue for a null map, a null key, a
 * missing or null value, a string that fails conversion, or any non-numeric type.
 */
package com.bx.im.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.ConvertUtils

object MapUtils {

    @JvmStatic
    fun getInt(
            map: Map<String, Any>?,
            key: String?,
            defaultValue: Int
    ): Int {
        AppMethodBeat.i(50288);
        if (map == null) {
            AppMethodBeat.o(50288);
            return defaultValue
        }
        key ?: run {
            AppMethodBeat.o(50288)
            return defaultValue
        }
        val any = map[key] ?: run {
            AppMethodBeat.o(50288)
            return defaultValue
        }
        if (any is Int) {
            AppMethodBeat.o(50288);
            return any
        } else if (any is Number) {
            AppMethodBeat.o(50288);
            return any.toInt()
        } else if (any is String) {
            var result = defaultValue;
            try {
                // If ConvertUtils throws, the exception is swallowed and defaultValue is kept.
                result = ConvertUtils.toInt(any);
            } catch (e: Exception) {

            }
            AppMethodBeat.o(50288);
            return result;
        }
        AppMethodBeat.o(50288);
        return defaultValue;
    }
}
