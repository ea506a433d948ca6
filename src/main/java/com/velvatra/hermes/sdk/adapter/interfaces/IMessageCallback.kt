/*
 * Base for message listeners: holds an optional session id fixed at construction, and declares
 * callbacks for received, deleted and read-receipted messages.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.IMessage

abstract class IMessageCallback(
    sessionId_: String?
) {
    /**
     * IAllMessageReceiveCallback passes null here for listeners not tied to one session.
     */
    val sessionId: String? = sessionId_


    abstract fun onMessagesDeleted(sessionId: String, vararg messageId: String)

    abstract fun onMessageReadReceipt(sessionId: String, op: Int, readTime: Long)

    abstract fun onMessageReceived(message: IMessage)
}
