package com.velvatra.sona.component.connection

/**
 * The group of a received room message: a custom message, a command, or neither.
 */
enum class MessageGroupEnum {
    BASIC,
    CUSTOM,
    COMMAND
}
