/*
 * RxJava Consumer that hands each received value to callback, a lateinit lambda that must be
 * assigned before accept runs.
 */
package com.velvatra.share.share.utils

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class AsyncTaskConsumer<T> : Consumer<T> {
    lateinit var callback: (T) -> Unit
    override fun accept(t: T) {
        AppMethodBeat.i(4920);
        callback(t);
        AppMethodBeat.o(4920);
    }
}
