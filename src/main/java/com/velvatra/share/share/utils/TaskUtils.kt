/*
 * Runs a block on the RxJava io scheduler and delivers its single result, or its failure, to
 * callbacks on the Android main thread. runAsync returns the Disposable, and disposing it stops
 * delivery to res and error.
 */
package com.velvatra.share.share.utils

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object TaskUtils {
    /**
     * JvmOverloads gives Java callers a two-argument overload that uses
     * AsyncToMainTaskIgnoreError, which drops every failure.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any?> runAsync(
        block: () -> T,
        res: (T) -> Unit,
        error: (Throwable) -> Unit = AsyncToMainTaskIgnoreError
    ): Disposable {
        AppMethodBeat.i(4969);
        val disposable: Disposable = Observable.create(object : ObservableOnSubscribe<T> {
            override fun subscribe(emitter: ObservableEmitter<T>) {
                AppMethodBeat.i(4938);
                // Emits once with no onComplete; if block throws, or returns null (which RxJava 2
                // rejects), the error path runs instead of res.
                emitter.onNext(block())
                AppMethodBeat.o(4938);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<T> {
                    override fun accept(o: T) {
                        AppMethodBeat.i(4941);
                        res(o)
                        AppMethodBeat.o(4941);
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(o: Throwable) {
                        AppMethodBeat.i(4943);
                        // The error consumer forwards through onError to the caller's error
                        // lambda, so with the default handler failures leave no trace.
                        onError(o)
                        AppMethodBeat.o(4943);
                    }

                    fun onError(e: Throwable) {
                        AppMethodBeat.i(4944);
                        error(e)
                        AppMethodBeat.o(4944);
                    }
                })
        AppMethodBeat.o(4969);
        return disposable;
    }
}
