package com.velvatra.sona.component.connection.netease

/**
 * The kind of NIM session a room connection listens to.
 */
enum class SessionTypeEnum {
    CHATROOM,
    TEAM
}
