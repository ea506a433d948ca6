/*
 * Helpers to check whether the caller runs on the main Looper's thread and to read typed values
 * from a nullable String-keyed map without throwing. Each body sits inside an AppMethodBeat.i/o
 * pair with one number, and every early return calls o first so the pair stays balanced.
 */
package com.velvatra.hermes.common

import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat

fun isMainThread(): Boolean {
    AppMethodBeat.i(21052)
    val isMainThread = Looper.getMainLooper().thread == Thread.currentThread()
    AppMethodBeat.o(21052)
    return isMainThread
}

/**
 * Returns null when the map or key is null, or when the value is missing or not a String; nothing
 * is converted, so a stored 5 yields null.
 */
fun Map<String, Any>?.getStringFromMap(key:String?):String? {
    AppMethodBeat.i(21028)
    if (this == null) {
        AppMethodBeat.o(21028)
        return null
    }
    val result = if (key != null) {
        this[key] as? String
    } else null
    AppMethodBeat.o(21028)
    return result
}

fun Map<String, Any>?.getIntFromMap(key: String?): Int? {
    AppMethodBeat.i(21039)
    if (this == null) {
        AppMethodBeat.o(21039)
        return null
    }
    if (key == null) {
        AppMethodBeat.o(21039)
        return null
    }

    val any = this[key]
    if (any == null) {
        AppMethodBeat.o(21039)
        return null
    }

    // Ints are returned as they are, and other Numbers are truncated by toInt (3.9 gives 3).
    // Strings are parsed, so "12a" fails and gives null. Any other type gives null.
    if (any is Int) {
        AppMethodBeat.o(21039)
        return any
    } else if (any is Number) {
        val result = any.toInt()
        AppMethodBeat.o(21039)
        return result
    } else if (any is String) {

        var result: Int? = null
        try {
            result = any.toInt()
        } catch (e: Exception) {
            // not a number, null is returned
        }
        AppMethodBeat.o(21039)
        return result
    } else {
        AppMethodBeat.o(21039)
        return null
    }
}
