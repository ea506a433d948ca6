package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * A read receipt for a session, sent over the channel as JSON; needSend 1 asks the server to
 * pass it on to the other side.
 */
data class ReadReceiptRequest(
    val imSessionType: Int,
    val sessionId: String,
    val needSend: Int,
    val appId: Int
) : Serializable
