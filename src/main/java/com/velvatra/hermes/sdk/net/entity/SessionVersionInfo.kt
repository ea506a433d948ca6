package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The current info of one session and its version.
 */
data class SessionVersionInfo(
    val sessionId: String? = null,
    val imSessionType: Int = 0,
    val avatar: String? = null,
    val name: String? = null,
    val version: Long = 0L,
    val ext: String? = null
) : Serializable
