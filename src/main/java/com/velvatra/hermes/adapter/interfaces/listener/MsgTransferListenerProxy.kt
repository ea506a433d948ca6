/*
 * Relays a message-transfer result to a lateinit listener, through handler's thread when handler
 * is non-null and synchronously otherwise. Both paths run a dispatch check first and return early
 * when it reports isSupported.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class MsgTransferListenerProxy : IMsgTransferListener {

    private var handler: Handler? = null


    lateinit var listener: IMsgTransferListener

    override fun onMsgTransferCallback(success: Boolean, vararg msgIds: String, msg: String?) {
        // msgIds goes to the dispatcher as a single array element, beside success and msg.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, msgIds, msg), this, false, 9035, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31087)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9034, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(31085)
                    listener.onMsgTransferCallback(success, *msgIds, msg = msg)
                    AppMethodBeat.o(31085)
                }
            })
        } else {
            // The arguments keep the same order as in the posted branch, so the listener sees
            // identical data on either path.
            listener.onMsgTransferCallback(success, *msgIds, msg = msg)
        }
        AppMethodBeat.o(31087)
    }
}
