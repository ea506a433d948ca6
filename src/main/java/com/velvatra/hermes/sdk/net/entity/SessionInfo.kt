package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * What a session shows: name and avatar, with the version of that info and its ext.
 */
data class SessionInfo(
    val name: String? = null,
    val avatar: String? = null,
    val version: Long = 0L,
    val ext: String? = null
) : Serializable
