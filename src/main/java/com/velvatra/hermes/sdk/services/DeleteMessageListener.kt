/*
 * Forwards each IMsgDeleteListener callback to the stored lambda, copying the vararg ids into a
 * List and running on whatever thread delivers the callback.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener

class DeleteMessageListener(val callback: (Boolean, List<String>, String?) -> Unit) :
    IMsgDeleteListener {
    override fun onMsgDeleteCallback(success: Boolean, vararg msgIds: String, extra: String?) {
        // An empty id array reaches the lambda as an empty list. A supported patch dispatch
        // returns before the lambda runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, msgIds, extra), this, false, 9471, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45320);
        callback(success, msgIds.toList(), extra)
        AppMethodBeat.o(45320)
    }
}
