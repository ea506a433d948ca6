package com.velvatra.imservice.model

import com.velvatra.imservice.IMessage

/**
 * One page of a chat's history: its messages and the time of the last one, where the next page
 * starts.
 */
class P2PIMMessageResult {
    var list: MutableList<IMessage>? = null

    var lastTimestamp: Long = 0L
}
