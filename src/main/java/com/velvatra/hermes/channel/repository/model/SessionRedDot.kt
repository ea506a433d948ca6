package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * One session's unread count from an offline sync.
 */
data class SessionRedDot(
    val sessionId: String? = null,
    val unreadCount: Int = 0
) : Serializable
