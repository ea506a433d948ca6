/*
 * Adapts IMessageCallback for listeners wanting every received message: it passes null as session
 * id and ignores read receipts and deletions.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.IMessage

abstract class IAllMessageReceiveCallback : IMessageCallback(null) {

    /**
     * Forwards the message unchanged to onAllMessageReceived.
     */
    override fun onMessageReceived(message: IMessage) {
        onAllMessageReceived(message)
    }

    override fun onMessageReadReceipt(sessionId: String, op: Int, readTime: Long) {

    }

    override fun onMessagesDeleted(sessionId: String, vararg messageId: String) {

    }

    abstract fun onAllMessageReceived(message: IMessage)
}
