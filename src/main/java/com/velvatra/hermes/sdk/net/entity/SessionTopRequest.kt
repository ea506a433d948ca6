package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * Pins (top = 1) or unpins (0) a session.
 */
data class SessionTopRequest(
    val top: Int,
    val sessionId: String,
    val imSessionType: Int
) : Serializable
