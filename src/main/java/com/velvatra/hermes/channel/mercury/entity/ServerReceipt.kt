/*
 * Serializable receipt holding a session id, an op defaulting to -1, and a read time.
 */
package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

class ServerReceipt(val sessionId: String? = null, val op: Int = -1, val readTime: Long = 0L) :
    Serializable
