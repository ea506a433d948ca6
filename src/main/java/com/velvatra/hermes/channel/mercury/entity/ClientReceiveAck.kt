/*
 * Serializable acknowledgement carrying a client message id, channel and timestamp.
 */
package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

data class ClientReceiveAck(
        val clientMsgId: String?,
        val channel: Int = 0,

        val timestamp: Long) : Serializable
