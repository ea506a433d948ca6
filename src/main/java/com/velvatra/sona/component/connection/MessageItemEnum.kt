package com.velvatra.sona.component.connection

/**
 * The type field of a room message's body; a batch carries several messages in data.batchMsg.
 */
enum class MessageItemEnum(val value: Int) {
    UNKNOWN(-1),
    CUSTOM_BATCH(900),
    CMD_BATCH(901)
}
