/*
 * Keeps one RxJava CompositeDisposable per instance: register adds a subscription, unRegister
 * removes one, and clear disposes them all. Each method wraps its work in AppMethodBeat.i and
 * AppMethodBeat.o calls that share one number.
 */
package com.velvatra.sona.api

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class ApiRegister {

    init {
        AppMethodBeat.i(45480);
    }

    //请求销毁容器
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        AppMethodBeat.o(45480);
    }

    /**
     * 移除注册的请求
     *
     * @param disposable Disposable
     */
    fun unRegister(disposable: Disposable) {
        AppMethodBeat.i(45475);
        mCompositeDisposable.remove(disposable)
        AppMethodBeat.o(45475);
    }

    /**
     * 注册一个请求
     *
     * @param disposable Disposable
     */
    fun register(disposable: Disposable) {
        AppMethodBeat.i(45477);
        mCompositeDisposable.add(disposable)
        AppMethodBeat.o(45477);
    }

    /**
     * clear请求
     */
    fun clear() {
        AppMethodBeat.i(45479);
        // clear disposes every held disposable but leaves the container open, so register still
        // works afterwards.
        mCompositeDisposable.clear()
        AppMethodBeat.o(45479);
    }
}
