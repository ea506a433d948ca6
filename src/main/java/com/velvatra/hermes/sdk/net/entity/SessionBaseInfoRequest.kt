package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The sessions whose version info is asked for.
 */
data class SessionBaseInfoRequest(
    val sessions: List<SessionRquest>
) : Serializable
