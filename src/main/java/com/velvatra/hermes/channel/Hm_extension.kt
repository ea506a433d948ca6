package com.velvatra.hermes.channel

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Null on an empty list, and also when the element itself is null.
 */
fun <T> List<T>.safeFirst(): T? {
    AppMethodBeat.i(38091)
    if (this.isEmpty()) {
        AppMethodBeat.o(38091)
        return null
    }
    val obj = this[0]
    AppMethodBeat.o(38091)
    return obj
}

fun <T> List<T>.safeLast(): T? {
    AppMethodBeat.i(38092)
    if (this.isEmpty()) {
        AppMethodBeat.o(38092)
        return null
    }
    val obj = this[lastIndex]
    AppMethodBeat.o(38092)
    return obj
}
