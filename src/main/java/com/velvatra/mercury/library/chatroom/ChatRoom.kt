package com.velvatra.mercury.library.chatroom

import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage

/**
 * The chat rooms' own tunnel, opened with the first message sent; after each handshake the
 * reconnect action (re-entering the current room) runs.
 */
object ChatRoom {
    private var tunnel: Tunnel? = null
    var reconnectAction: (() -> Unit)? = null

    fun tunnel(): Tunnel? = tunnel

    @Synchronized
    fun send(message: AccessMessage) {
        val current = tunnel ?: Tunnel(Common.TYPE_CHATROOM).also {
            tunnel = it
            it.setStatusListener { status ->
                if (status == TunnelStatus.HANDSHAKE_SUCCESS) {
                    reconnectAction?.invoke()
                }
            }
            it.connectToServer()
        }
        current.send(message)
    }

    /** Connects again, to the access server as now configured. */
    fun upgradeConnection() {
        tunnel?.let {
            it.disconnect(false)
            it.connectToServer()
        }
    }
}
