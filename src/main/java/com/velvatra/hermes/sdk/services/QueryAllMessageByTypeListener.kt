/*
 * Forwards an ILoadMsgListener result straight to the stored lambda, passing success, the possibly
 * null message list and extra unchanged on the thread that delivers the callback.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.imservice.IMessage

class QueryAllMessageByTypeListener(val callback: (Boolean, List<IMessage>?, String?) -> Unit) :
    ILoadMsgListener {
    override fun onLoadMsgCallback(
        success: Boolean,
        list: List<IMessage>?,
        extra: String?
    ) {
        // A supported patch dispatch returns early, skipping the lambda.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, list, extra), this, false, 9474, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45462);
        callback(success, list, extra)
        AppMethodBeat.o(45462);
    }
}
