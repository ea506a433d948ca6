package com.bx.baseim.userstate

/**
 * What a contact is doing now, as the session list and the chat title show it; [describe] is the
 * text the chat title shows for it.
 */
enum class ImUserStateEnum(val describe: String) {
    NONE(""),
    ONLINE("在线"),
    ON_LIVE("直播中"),
    CHAT_ROOM("聊天室中"),
    PERSONAL_ROOM("个人房中"),
    SING("唱歌中"),
    TEAM("组队中")
}
