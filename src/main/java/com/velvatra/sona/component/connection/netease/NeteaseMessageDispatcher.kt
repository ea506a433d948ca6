package com.velvatra.sona.component.connection.netease

import android.os.HandlerThread
import android.text.TextUtils
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageCallback
import com.velvatra.sona.component.connection.MessageDispatcher

/**
 * Dispatches the NIM messages of the room's session: a text message's content as a custom room
 * message, a custom message's attachment JSON as a command. Other messages are dropped.
 */
class NeteaseMessageDispatcher(
    roomId: String?,
    private val messageBridge: MessageBridge<IMMessage>,
    messageCallback: MessageCallback,
    handlerThread: HandlerThread?
) : MessageDispatcher(roomId, messageCallback, handlerThread) {

    override fun dispatch(message: Any, callback: (TYPE, String) -> Unit) {
        val messages = message as? List<*> ?: return
        for (item in messages) {
            if (item !is IMMessage || !messageBridge.isSessionMessage(item)) continue
            when (item.msgType) {
                MsgTypeEnum.text -> item.content?.takeUnless { TextUtils.isEmpty(it) }?.let { callback(TYPE.CUSTOM, it) }
                MsgTypeEnum.custom -> item.attachment?.toJson(false)?.takeUnless { TextUtils.isEmpty(it) }?.let { callback(TYPE.COMMAND, it) }
                else -> {
                }
            }
        }
    }
}
