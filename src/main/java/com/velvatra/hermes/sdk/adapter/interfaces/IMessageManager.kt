/*
 * Message contract for sending, loading and storing messages. It builds messages, sends and
 * resends them, and loads history or messages of one type, with results delivered through
 * callbacks. It also saves, updates, caches and deletes messages, and updates read state. Events
 * go to registered IMessageCallback listeners. An intercept listener can be set for received
 * messages, and the manager also hears login changes and channel callbacks.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.channel.impl.IChannelCallback
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.adapter.message.attchment.IAttachmentManager
import com.velvatra.hermes.sdk.adapter.message.builder.IMessageBuilder

interface IMessageManager : ILoginStatusChangeListener, IChannelCallback {

    /**
     * Being vararg, several listeners can be added or removed in one call.
     */
    fun addMessageCallbacks(vararg listeners: IMessageCallback)

    fun removeMessageCallbacks(vararg listeners: IMessageCallback)

    fun getMessageBuilder(): IMessageBuilder

    fun getAttachmentManager(): IAttachmentManager

    fun sendMessage(message: IMessage, callback: ISendCallback<IMessage>)

    fun resendMessage(message: IMessage, callback: ISendCallback<IMessage>)

    fun setInterceptReceiveMessageListener(receiveListener: OnInterceptReceiveMessageListener)

    /**
     * History is paged by a last-message timestamp and a limit; the list arrives through the
     * callback.
     */
    fun loadHistoryMessages(sessionType: Int, sessionId: String, lastMsgTimestamp: Long, limit: Int, callback: ICallback<List<IMessage>>)

    fun loadMessagesByType(sessionId: String, messageType: Int, callback: ICallback<List<IMessage>>)

    /**
     * A null id is accepted, and the callback's result type allows null.
     */
    fun getMessageById(messageId: String?, callback: ICallback<IMessage?>)

    fun getMessageKey(message: IMessage, callback: ICallback<String>)

    fun deleteMessage(messageId: String, remote: Boolean)

    fun updateSessionReadState(sessionId: String?, sessionType: Int, res: Boolean)

    fun saveMessage(message: IMessage)

    fun updateMessage(sessionId: String, updateMessageId: String, message: IMessage, dispatchType: MessageDispatchType)

    fun cacheMessage(message: IMessage)
    /**
     * Receives the id of the revoked message together with the message that revokes it.
     */
    fun onMessageRevoked(beRevokeMessageId: String, revokeMessage: IMessage)
}
