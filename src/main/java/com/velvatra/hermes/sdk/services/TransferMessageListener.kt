/*
 * Bridges IMsgTransferListener to a Kotlin lambda, turning the vararg message ids into a List and
 * passing success and extra through on the delivering thread.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgTransferListener

class TransferMessageListener(val callback: (Boolean, List<String>, String?) -> Unit) :
    IMsgTransferListener {
    override fun onMsgTransferCallback(success: Boolean, vararg msgIds: String, extra: String?) {
        // A supported patch dispatch returns before the lambda is called.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, msgIds, extra), this, false, 9481, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45689);
        callback(success, msgIds.toList(), extra)
        AppMethodBeat.o(45689)
    }
}
