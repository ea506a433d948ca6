package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The client id of the logged-in IM user and the server's current time (ms, as a string).
 */
data class IMClientId(
    val imClientId: String? = null,
    val serverTime: String? = null
) : Serializable
