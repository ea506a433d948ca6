/*
 * Relays an ILoadSessionListener's result, made of a flag, a nullable RecentContact list and msg,
 * to the wrapped listener. A looper passed to the constructor becomes a Handler, and the callback
 * is then posted to that thread and runs after this method returns. A null looper keeps delivery
 * on the calling thread.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.sdk.RecentContact

class LoadSessionListenerProxy(val listener: ILoadSessionListener, lopper: Looper?) : ILoadSessionListener {

    private var handler: Handler?

    init {
        AppMethodBeat.i(30879)
        handler = if (lopper != null) {
            Handler(lopper)
        } else {
            null
        }
        AppMethodBeat.o(30879)
    }

    override fun onLoadSessionCallback(success: Boolean, sessions: List<RecentContact>?, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, sessions, msg), this, false, 9023, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30878)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9022, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30863)
                    // The posted task holds a reference to the sessions list, not a copy, and
                    // reads it when it runs.
                    listener.onLoadSessionCallback(success, sessions, msg)
                    AppMethodBeat.o(30863)
                }
            })
        } else {
            listener.onLoadSessionCallback(success, sessions, msg)
        }
        AppMethodBeat.o(30878)
    }
}
