package com.bx.baseim.userstate

/**
 * What a contact is doing now, as the session list and the chat title show it.
 */
enum class ImUserStateEnum {
    NONE,
    ONLINE,
    ON_LIVE,
    CHAT_ROOM,
    PERSONAL_ROOM,
    SING,
    TEAM
}
