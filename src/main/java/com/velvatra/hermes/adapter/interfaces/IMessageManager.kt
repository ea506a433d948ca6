package com.velvatra.hermes.adapter.interfaces

import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

/**
 * The message side of the connection adapter: store, send, resend, delete and load messages of
 * a session, and send its read receipt.
 */
interface IMessageManager {

    fun sendMessage(message: IMessage, flags: Int, callback: RequestCallback<Void>?)

    /**
     * Stores the message; false when it could not be stored.
     */
    fun saveMessage(message: IMessage, time: Long?): Boolean

    /**
     * Deletes the message and sends it again.
     */
    fun deleteMessage(message: IMessage, flags: Int)

    fun deleteMessageIds(sessionId: String, type: Int, msgIds: Array<String>, deleteListener: IMsgDeleteListener)

    fun loadMessage(sessionId: String, imSessionType: Int, time: Long, msgId: String?, count: Int, loadMsgListener: ILoadMsgListener)

    fun sendReadReceipt(sessionId: String, imSessionType: Int)

    fun updateMsgAttachment(sessionId: String, msgId: String, content: String?)
}
