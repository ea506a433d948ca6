/*
 * Forwards a message-delete result to the assigned listener. It posts the result through handler
 * when one exists and otherwise calls the listener on the current thread. listener is lateinit and
 * must be set before the callback arrives.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class MsgDeleteListenerProxy : IMsgDeleteListener {

    private var handler: Handler? = null


    lateinit var listener: IMsgDeleteListener

    override fun onMsgDeleteCallback(success: Boolean, vararg msgIds: String, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, msgIds, msg), this, false, 9033, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31061)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9032, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(31051)
                    // msg is named because it follows the spread vararg msgIds. Its value is
                    // passed through as is, so a null msg stays null instead of becoming the "0"
                    // default.
                    listener.onMsgDeleteCallback(success, *msgIds, msg = msg)
                    AppMethodBeat.o(31051)
                }
            })
        } else {
            listener.onMsgDeleteCallback(success, *msgIds, msg = msg)
        }
        AppMethodBeat.o(31061)
    }
}
