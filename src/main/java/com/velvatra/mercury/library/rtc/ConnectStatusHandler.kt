/*
 * Callback that stores each tunnel status on the transport and notifies its listener only for a
 * successful handshake or a disconnect; any other status is stored without notifying.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.tunnel.model.TunnelStatus

class ConnectStatusHandler : (TunnelStatus) -> Unit {
    /**
     * Must be assigned before the first invoke, because reading an unset lateinit throws.
     */
    lateinit var transport: MercuryTransport
    override fun invoke(tunnelStatus: TunnelStatus) {
        AppMethodBeat.i(30948)
        transport.status = tunnelStatus
        when (transport.status) {
            TunnelStatus.HANDSHAKE_SUCCESS -> {
                transport.listener.onConnected()
            }
            TunnelStatus.DISCONNECT -> {
                transport.listener.onDisconnected()
            }
            else -> {

            }
        }
        AppMethodBeat.o(30948)
    }

}
