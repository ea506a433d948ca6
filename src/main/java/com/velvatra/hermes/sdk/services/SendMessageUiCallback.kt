/*
 * Wraps a RequestCallback so each result reaches the wrapped callback only inside a block handed
 * to CoroutinePool.runOnMainThread. onSuccess delegates to the public dispatchSuccess, while
 * onFailed and onException post directly. Each path checks the patch dispatcher first and posts
 * nothing when that reports the call as supported.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.imservice.sdk.RequestCallback

/**
 * 通过 CoroutinePool 转发发送结果回调
 */
class SendMessageUiCallback(private val callback: RequestCallback<Void>) :
    RequestCallback<Void> {
    override fun onSuccess(result: Void?) {
        AppMethodBeat.i(45649);
        dispatchSuccess(result)
        AppMethodBeat.o(45649);
    }

    fun dispatchSuccess(param: Void?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(param), this, false, 9480, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45648);
        CoroutinePool.runOnMainThread {
            AppMethodBeat.i(45614);
            callback.onSuccess(param)
            AppMethodBeat.o(45614);
        }
        AppMethodBeat.o(45648);
    }

    override fun onFailed(code: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 9480, 1).isSupported) {
            return
        }
        AppMethodBeat.i(45650);
        // The failure code is captured by the block and delivered to the wrapped callback when
        // CoroutinePool runs it.
        CoroutinePool.runOnMainThread {
            AppMethodBeat.i(45609);
            callback.onFailed(code)
            AppMethodBeat.o(45609);
        }
        AppMethodBeat.o(45650);
    }

    override fun onException(exception: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(exception), this, false, 9480, 2).isSupported) {
            return
        }
        AppMethodBeat.i(45651);
        // A null exception is forwarded as is.
        CoroutinePool.runOnMainThread {
            AppMethodBeat.i(45594);
            callback.onException(exception)
            AppMethodBeat.o(45594);
        }
        AppMethodBeat.o(45651);
    }
}
