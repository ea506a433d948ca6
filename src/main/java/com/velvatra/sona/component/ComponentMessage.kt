package com.velvatra.sona.component

/**
 * What a room component tells its room driver: the connection's start, its errors and reconnects,
 * a received message, a kick from the room, and an error code for the room's user.
 */
enum class ComponentMessage {
    CONNECT_INIT_SUCCESS,
    CONNECT_INIT_FAIL,
    CONNECT_ERROR,
    CONNECT_DISCONNECT,
    CONNECT_RECONNECT,
    CONNECT_REV_MESSAGE,
    USER_KICK,
    ERROR_MSG
}
