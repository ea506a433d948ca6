package com.velvatra.mercury.library.socket.model

/** The socket's connection: ACTIVE once connected, INACTIVE once closed. */
enum class SocketStatus {
    ACTIVE,
    INACTIVE
}
