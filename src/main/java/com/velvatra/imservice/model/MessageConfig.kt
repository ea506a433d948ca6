package com.velvatra.imservice.model

/**
 * Options of a chat history query (the message manager's queryMessageListEx).
 */
class MessageConfig {
    /** Whether the loaded page also counts as read: the session's unread count is cleared. */
    var unread: Boolean = false
}
