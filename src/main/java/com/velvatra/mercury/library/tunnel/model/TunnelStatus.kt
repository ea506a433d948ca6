package com.velvatra.mercury.library.tunnel.model

/** A tunnel's state as its listeners see it. */
enum class TunnelStatus {
    IDLE,
    CONNECTED,
    HANDSHAKE_SUCCESS,
    DISCONNECT
}
