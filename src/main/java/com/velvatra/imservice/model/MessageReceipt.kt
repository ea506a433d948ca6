package com.velvatra.imservice.model

/**
 * A read receipt: the other side of the session has read the messages sent up to time.
 */
class MessageReceipt(val sessionId: String, val time: Long)
