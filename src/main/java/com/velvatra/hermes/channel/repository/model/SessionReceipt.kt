package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * The time up to which the other side of a session has read its messages.
 */
data class SessionReceipt(
    val sessionId: String? = null,
    val receiptTime: Long = 0L
) : Serializable
