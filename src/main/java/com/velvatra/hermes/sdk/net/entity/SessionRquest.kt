package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * One session named in a request: its id and its type.
 */
data class SessionRquest(
    val sessionId: String?,
    val imSessionType: Int
) : Serializable
