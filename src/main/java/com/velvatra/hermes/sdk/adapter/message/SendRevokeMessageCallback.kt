/*
 * Wraps a revoke callback so that both the error and the success string are handed to the wrapped
 * callback through MainThread.runOnMainThread instead of being delivered directly.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.thread.MainThread

class SendRevokeMessageCallback(val callback: ICallback<String>) : ICallback<String> {
    override fun onError(e: HermesException) {
        AppMethodBeat.i(27978)
        MainThread.runOnMainThread {
            AppMethodBeat.i(27963)
            callback.onError(e)
            AppMethodBeat.o(27963)
        }
        AppMethodBeat.o(27978)
    }

    override fun onSuccess(t: String) {
        AppMethodBeat.i(27977)
        notifyRevokeSuccess(t)
        AppMethodBeat.o(27977)
    }

    /**
     * Can also be called directly to report a revoke success without going through onSuccess.
     */
    fun notifyRevokeSuccess(t: String) {
        AppMethodBeat.i(27975)
        MainThread.runOnMainThread {
            AppMethodBeat.i(27970)
            callback.onSuccess(t)
            AppMethodBeat.o(27970)
        }
        AppMethodBeat.o(27975)
    }
}
