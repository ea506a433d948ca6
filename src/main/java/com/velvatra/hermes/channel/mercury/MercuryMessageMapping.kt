/*
 * Converts between Mercury tunnel messages and the channel's MessageInstant model. Incoming bodies
 * are parsed from JSON text, and outgoing IMessage values become a MessageInstant that
 * MercuryTaskPool checks, serializes and sends. Each method first asks PatchDispatcher and, if it
 * reports the call as handled, returns its result instead of running the body.
 */
package com.velvatra.hermes.channel.mercury

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MessageSetting
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import org.json.JSONObject

internal object MercuryMessageMapping {

    /**
     * Mercury Message to MessageInstant
     * @return MessageInstant
     */
    fun fromMercuryMessage(mercuryMessage: MercuryMessage): MessageInstant?{
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(mercuryMessage), this, false, 9277, 0)
        if (patchResult.isSupported) {
            return patchResult.result as MessageInstant?
        }
        AppMethodBeat.i(39201)
        // A null body yields null. Otherwise the bytes are decoded as UTF-8 text and parsed into a
        // MessageInstant; inside also, this is still the raw text, so the log line shows the JSON
        // as received, not the parsed object.
        val messageInstant = mercuryMessage.body?.let {
            String(it).run {
                JsonUtil.fromJsonType<MessageInstant>(this, object : TypeToken<MessageInstant>() {}).also {
                    HLogUtil.logDebug("MessageDataMapping", "msg:$this")
                }

            }
        }
        AppMethodBeat.o(39201)
        return messageInstant
    }


    /**
     * IMessage to MessageInstant
     * @param message IMessage
     * @param pushContent String?
     * @return MessageInstant
     */
    fun toMessageInstant(message: IMessage, pushContent: String?): MessageInstant {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(message, pushContent), this, false, 9277, 1)
        if (patchResult.isSupported) {
            return patchResult.result as MessageInstant
        }
        AppMethodBeat.i(39202)
        // Only text messages are wrapped: content "hi" becomes {"msg":"hi"}, while any other type
        // passes its content through unchanged.
        val content = if (message.msgType == MsgTypeEnum.text) {
            JSONObject().put("msg", message.content).toString()//拼接json格式文本内容
        } else {
            message.content
        }
        //解决ext为null时写入丢失问题
        val ext = message.remoteExtension ?: HashMap<String, Any>()
        // With no remote extension, ext ends up holding only this key; for example, uuid a1 gives
        // a map of messageId to a1 before serialization.
        ext["messageId"] = message.uuid
        // The null, the two zeros and defaultSetting are the same for every outgoing message; only
        // the fields read from message, pushContent and the socket type vary.
        val messageInstant = MessageInstant(
            message.sessionId,
            null,
            message.uuid,
            message.fromAccount,
            message.msgType.value,
            JsonUtil.toJson2(ext),
            content,
            message.time,
            0,
            0,
            defaultSetting(),
            pushContent,
            ChannelSocket.getType(),
            message.sessionType.value
        )
        AppMethodBeat.o(39202)
        return messageInstant
    }

    private fun defaultSetting(): MessageSetting {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9277, 2)
        if (patchResult.isSupported) {
            return patchResult.result as MessageSetting
        }
        AppMethodBeat.i(39203)
        val setting = MessageSetting(true, true, true)
        AppMethodBeat.o(39203)
        return setting
    }

}
