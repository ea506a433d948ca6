/*
 * Serializable request carrying one message ID; equal IDs compare equal.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class MsgAttachReceiptRequest(val messageId: String) : Serializable {
}
