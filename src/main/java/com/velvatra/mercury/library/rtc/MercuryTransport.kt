/*
 * Holds the listener that the rtc handlers call and the latest tunnel status, which
 * ConnectStatusHandler writes before it notifies the listener. The two init blocks bracket
 * property setup with one matching trace pair.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import java.util.concurrent.atomic.AtomicBoolean

class MercuryTransport(val listener: Listener) : ISignalTransport {

    init {
        AppMethodBeat.i(31012)
    }

    private val connectSuccess: AtomicBoolean = AtomicBoolean(false)
    private val connectStarted: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at IDLE, and the setter only stores the value between trace calls.
     */
    var status: TunnelStatus = TunnelStatus.IDLE
        set(value) {
            AppMethodBeat.i(30999)
            field = value
            AppMethodBeat.o(30999)
        }

    init {
        AppMethodBeat.o(31012)
    }

    override fun toString(): String {
        AppMethodBeat.i(31009)
        val className = super.toString()
        // Keeps the text after the last dot of the default toString, so "a.b.MercuryTransport@1f"
        // becomes "MercuryTransport@1f".
        val simpleName = className.substring(className.lastIndexOf(".") + 1)
        AppMethodBeat.o(31009)
        return simpleName
    }

    interface Listener {
        fun onConnected()
        fun onMessage(content: MercuryMessage)
        fun onDisconnected()
    }
}
