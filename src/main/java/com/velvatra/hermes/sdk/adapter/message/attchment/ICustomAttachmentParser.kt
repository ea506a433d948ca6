/*
 * Builds an attachment for custom messages (type code 100); returning null means no attachment.
 */
package com.velvatra.hermes.sdk.adapter.message.attchment

import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment

interface ICustomAttachmentParser {

    fun parse(message: IMessage, content: String?): MsgAttachment?

}
