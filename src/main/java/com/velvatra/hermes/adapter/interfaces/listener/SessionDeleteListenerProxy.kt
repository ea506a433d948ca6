/*
 * Forwards session deletion results to a wrapped listener, calling it inline when no looper is
 * given and posting it to a Handler on that looper otherwise.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * @className SessionDeleteListenerProxy
 */
class SessionDeleteListenerProxy(
    val listener: ISessionDeleteListener,
    looper: Looper?
) : ISessionDeleteListener {
    private var handler: Handler? = null

    init {
        AppMethodBeat.i(31426)
        handler = if (looper!=null) Handler(looper) else null
        AppMethodBeat.o(31426)
    }

    override fun onSessionDeleteCallback(
        success: Boolean,
        sessionIds: Array<String>,
        extra: String?
    ) {
        AppMethodBeat.i(31425)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31390)
                // copyOf runs inside the posted block, so the listener gets a fresh array copied
                // when the block executes, not when it was posted. Changes the caller makes in
                // between still show up.
                listener.onSessionDeleteCallback(success, sessionIds.copyOf(), extra)
                AppMethodBeat.o(31390)
            }
        } else {
            listener.onSessionDeleteCallback(success, sessionIds.copyOf(), extra)
        }
        AppMethodBeat.o(31425)
    }
}
