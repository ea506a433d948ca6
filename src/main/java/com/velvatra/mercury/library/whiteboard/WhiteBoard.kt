package com.velvatra.mercury.library.whiteboard

import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.platform.mercury.common.domain.AccessMessage

/** The white boards' own tunnel, opened with the first message sent. */
object WhiteBoard {
    private var tunnel: Tunnel? = null

    @Synchronized
    fun send(message: AccessMessage) {
        val current = tunnel ?: Tunnel(Common.TYPE_WHITEBOARD).also {
            tunnel = it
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
