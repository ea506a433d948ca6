/*
 * Builds a Mercury MessageInstant from a common IMessage: the content is wrapped according to the
 * message type value, and the message id is copied into a remote extension map that is stored as
 * JSON in the ext field. The remaining MessageInstant fields get fixed values, including the
 * all-true default setting.
 */
package com.velvatra.hermes.channel.mercury.convert

import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageSetting
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.sdk.adapter.message.convert.ContentConvert

object IMessage2MessageInstant {

    /**
     * Creates a new MessageSetting with all three flags set to true on each call.
     */
    fun defaultSetting(): MessageSetting {
        MessageSetting(true, true, true).let {
            return it
        }
    }

    fun toMessageInstant(iMessage: IMessage): MessageInstant {
        val content = ContentConvert.wrapContent(iMessage.msgType.value, iMessage.content)

        //将消息id放在remoteExtension中
        val remoteExtension = iMessage.remoteExtension?:HashMap<String, Any>()
        // When iMessage.remoteExtension is not null, this writes into that same map, so the
        // caller's map also gains the messageId key.
        remoteExtension["messageId"] = iMessage.messageId

        // serverMsgId is left null, msgExtStatus and readState are 0, and source is 1.
        return MessageInstant(
            iMessage.sessionId,
            null,
            iMessage.messageId,
            iMessage.fromAccount,
            iMessage.msgType.value,
            JsonUtil.toJson2(remoteExtension),
            content,
            iMessage.time,
            0,
            0,
            defaultSetting(),
            iMessage.hmSI,
            iMessage.sessionType.value,
            iMessage.parentType,
            1
        )
    }
}
