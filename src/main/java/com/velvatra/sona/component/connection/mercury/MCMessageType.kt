package com.velvatra.sona.component.connection.mercury

/**
 * The kind of a Mercury message: a room message (custom) or a command (notification).
 */
enum class MCMessageType {
    custom,
    notification
}
