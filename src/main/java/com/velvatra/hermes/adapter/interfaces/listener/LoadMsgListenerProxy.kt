/*
 * Relays an ILoadMsgListener's load result onto the thread of an optional Looper. init builds a
 * Handler only when a looper is given. The callback then posts a Runnable that forwards the flag,
 * list and msg, or it calls the listener directly when there is no handler.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage

class LoadMsgListenerProxy(val listener: ILoadMsgListener,
                           lopper: Looper?) : ILoadMsgListener {


    private var handler: Handler?

    init {
        AppMethodBeat.i(30840)
        handler = if (lopper != null) {
            Handler(lopper)
        } else {
            null
        }
        AppMethodBeat.o(30840)
    }

    override fun onLoadMsgCallback(success: Boolean, messages: List<IMessage>?, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, messages, msg), this, false, 9021, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30838)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    // Inside run, this is the anonymous Runnable, so the dispatch sees the posted
                    // task rather than the proxy.
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9020, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30810)
                    listener.onLoadMsgCallback(success, messages, msg)
                    AppMethodBeat.o(30810)
                }

            })
        } else {
            // With no looper, delivery is synchronous and finishes before onLoadMsgCallback
            // returns.
            listener.onLoadMsgCallback(success, messages, msg)
        }
        AppMethodBeat.o(30838)
    }

}
