/*
 * ObservableOnSubscribe that runs the lateinit block on each subscription and emits its result
 * once through onNext, without ever calling onComplete.
 */
package com.velvatra.share.share.utils

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AsyncTaskSubscriber<T> : ObservableOnSubscribe<T> {
    lateinit var block: () -> T

    override fun subscribe(emitter: ObservableEmitter<T>) {
        AppMethodBeat.i(4916);
        emitter.onNext(block());
        AppMethodBeat.o(4916);
    }
}
