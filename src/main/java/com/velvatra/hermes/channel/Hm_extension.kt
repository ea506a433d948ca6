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
    val firstElement = this[0]
    AppMethodBeat.o(38091)
    return firstElement
}

fun <T> List<T>.safeLast(): T? {
    AppMethodBeat.i(38092)
    if (this.isEmpty()) {
        AppMethodBeat.o(38092)
        return null
    }
    val lastElement = this[lastIndex]
    AppMethodBeat.o(38092)
    return lastElement
}

/**
 * Hands the list to block in consecutive batches of at most size elements, in order.
 */
fun <T> List<T>.processInBatches(size: Int, block: (List<T>) -> Unit) {
    chunked(size).forEach(block)
}

/**
 * Hands the list to block in consecutive batches whose sizes follow steps, the last step repeated
 * for what remains: with steps 3, 3, 4, 10 the first batches are small, so the first part arrives
 * early.
 */
fun <T> List<T>.processInStepBatches(steps: IntArray, block: (List<T>) -> Unit) {
    var start = 0
    var step = 0
    while (start < size) {
        val end = minOf(size, start + steps[minOf(step, steps.size - 1)])
        block(subList(start, end))
        start = end
        step++
    }
}
