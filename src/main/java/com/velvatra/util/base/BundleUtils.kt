package com.velvatra.util.base

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat

object BundleUtils {
    /**
     * Returns the value associated with the given key,
     * or defaultValue if no mapping of the desired type exists for the given key,
     * or an empty string if that is null as well.
     */
    @JvmStatic
    @JvmOverloads
    fun getStringOrDefault(bundle: Bundle?, key: String?, defaultValue: String? = null): String {
        AppMethodBeat.i(10213)
        // Falls back to defaultValue when the bundle is null or has no string there, then to an
        // empty string. Never returns null.
        val result = bundle?.getString(key, defaultValue) ?: defaultValue ?: ""
        AppMethodBeat.o(10213)
        return result
    }

}
