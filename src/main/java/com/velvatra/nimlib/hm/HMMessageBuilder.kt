/*
 * Builds outgoing attachment messages for the IMessageBuilder contract by delegating to
 * HMessageBuilder, which is given the session type's numeric value rather than the enum.
 */
package com.velvatra.nimlib.hm

import com.velvatra.hermes.adapter.message.HMessageBuilder
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.SessionInfo
import com.velvatra.imservice.sdk.IMessageBuilder

class HMMessageBuilder : IMessageBuilder {
    override fun buildMessage(
        toSessionInfo: SessionInfo, sessionType: SessionTypeEnum, attachment: MsgAttachment
    ): IMessage {
        return HMessageBuilder.buildAttachmentMessage(toSessionInfo, sessionType.value, attachment)
    }
}
