/*
 * Wraps an optional app-level RequestCallback<String> as a com.netease.nimlib.sdk callback,
 * forwarding the success value, failure code and exception unchanged.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.sdk.RequestCallback
import com.netease.nimlib.sdk.RequestCallback as NeteaseRQ

/**
 * If the callback is null, all three outcomes are dropped without error.
 */
internal class HMiscManagerSdkLogUploadCallback(private val callback: RequestCallback<String>?) : NeteaseRQ<String> {
    override fun onSuccess(param: String) {
        AppMethodBeat.i(14373)
        // Success goes through notifySuccess, whose own dispatch check can take over the call.
        // onFailed and onException run their dispatch checks directly.
        notifySuccess(param)
        AppMethodBeat.o(14373)
    }

    fun notifySuccess(param: String) {
        if (PatchDispatcher.dispatch(arrayOf(param), this, false, 8885, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14372)
        if (callback != null) {
            callback.onSuccess(param)
        }
        AppMethodBeat.o(14372)
    }

    override fun onFailed(code: Int) {
        // The code is boxed so that it can go into the Any array passed to the dispatcher.
        if (PatchDispatcher.dispatch(arrayOf(Integer.valueOf(code)), this, false, 8885, 1).isSupported) {
            return
        }
        AppMethodBeat.i(14374)
        if (callback != null) {
            callback.onFailed(code)
        }
        AppMethodBeat.o(14374)
    }

    override fun onException(exception: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf(exception), this, false, 8885, 2).isSupported) {
            return
        }
        AppMethodBeat.i(14375)
        if (callback != null) {
            // The exception may be null and is passed through as it is.
            callback.onException(exception)
        }
        AppMethodBeat.o(14375)
    }
}
