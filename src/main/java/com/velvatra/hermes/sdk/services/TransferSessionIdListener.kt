/*
 * Relays ITransferSessionIdListener results to an optional lambda by posting the call through
 * CoroutinePool.runOnMainThread rather than invoking it on the delivering thread.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ITransferSessionIdListener
import com.velvatra.hermes.comm.threads.CoroutinePool

class TransferSessionIdListener(val callback: ((Boolean) -> Unit)?) :
    ITransferSessionIdListener {

    override fun onSessionIdTransferred(isSuccess: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess), this, false, 9483, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45712);
        CoroutinePool.runOnMainThread {
            AppMethodBeat.i(45710);
            // The callback is nullable, so with no lambda the posted block still runs but does
            // nothing.
            callback?.invoke(isSuccess)
            AppMethodBeat.o(45710);
        }
        AppMethodBeat.o(45712);
    }
}
