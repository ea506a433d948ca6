/*
 * JSON payload of a red-packet-sent broadcast; only the balance is read.
 */
package com.bx.im.briralio

import java.io.Serializable

data class RedPacketSent(
    val currentBalance: String?
) : Serializable
