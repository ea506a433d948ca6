package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The version of one session's info.
 */
data class SessionVersion(
    val version: Long? = null
) : Serializable
