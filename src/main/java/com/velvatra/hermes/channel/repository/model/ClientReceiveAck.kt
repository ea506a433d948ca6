/*
 * Holds a client message id, a channel that defaults to 0 and a timestamp as a Serializable value.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class ClientReceiveAck(val clientMsgId: String?,
                            val channel: Int = 0,
                            val timestamp: Long) : Serializable
