package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The configured virtual sessions from /im/virtual/collection/config.
 */
data class SessionConfigInfo(
    val configList: List<SessionBaseInfo>? = null
) : Serializable
