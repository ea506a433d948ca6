/*
 * Serializable session reference; imSessionType defaults to 0 and sessionId may be null.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class TopSession(val imSessionType: Int = 0, val sessionId: String?) : Serializable
