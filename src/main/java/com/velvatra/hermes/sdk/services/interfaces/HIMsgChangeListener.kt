/*
 * Declares the callbacks a message observer receives when messages are added, updated or changed,
 * deleted by id, removed by session and time, when whole sessions are cleared, or when all data is
 * reset.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.imservice.IMessage

interface HIMsgChangeListener {
    fun onMessagesUpdated(messages: List<IMessage>)
    fun onMessageChanged(message: IMessage)

    fun onMessageDeleted(messageId: Long)
    fun onMessageRemoved(sessionId: String, sessionType: Int, msgTime: Long)
    /**
     * 新增消息
     */
    fun onMessagesAdded(messages: List<IMessage>)

    /**
     * 清空该会话所有消息
     */
    fun onSessionsRemoved(vararg sessionIds: String)

    fun onDataReset()
}
