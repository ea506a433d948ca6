package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * One session's setting from an offline sync (pinned or no-disturb): status 0 is off, else on.
 */
data class SessionConfig(
    val sessionId: String? = null,
    val status: Int = 0
) : Serializable
