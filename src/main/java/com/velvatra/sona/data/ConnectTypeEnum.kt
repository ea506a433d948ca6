package com.velvatra.sona.data

/**
 * The kind of a room's message channel in its config (imConfig.module): a chat room or a team.
 */
enum class ConnectTypeEnum(val value: String) {
    CHATROOM("CHATROOM"),
    TEAM("TEAM")
}
