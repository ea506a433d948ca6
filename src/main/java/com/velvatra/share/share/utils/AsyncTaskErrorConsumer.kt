/*
 * RxJava error Consumer: accept routes the Throwable through onError to the lateinit callback,
 * which must be assigned before any error arrives or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.velvatra.share.share.utils

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class AsyncTaskErrorConsumer<T : Throwable> : Consumer<T> {
    lateinit var callback: (T) -> Unit

    override fun accept(t: T) {
        AppMethodBeat.i(4929);
        onError(t);
        AppMethodBeat.o(4929);
    }

    fun onError(e: T) {
        AppMethodBeat.i(4930);
        callback(e);
        AppMethodBeat.o(4930);
    }
}
