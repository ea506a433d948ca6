package com.velvatra.sona.component.connection

/**
 * The group of a received room message: a custom message, a command, or neither; and the groups
 * of the room's own messages (admin, video, game, reward).
 */
enum class MessageGroupEnum {
    BASIC,
    CUSTOM,
    COMMAND,
    ADMIN,
    VIDEO,
    GAME,
    REWARD
}
