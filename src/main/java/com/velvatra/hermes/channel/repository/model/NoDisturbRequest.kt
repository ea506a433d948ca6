/*
 * Serializable request carrying a status for one session and that session's type; as a plain
 * class, it compares by reference.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

class NoDisturbRequest(
    val status: Int,
    val sessionId: String,
    val imSessionType: Int,
) : Serializable
