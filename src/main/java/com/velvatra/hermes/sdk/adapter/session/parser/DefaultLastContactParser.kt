/*
 * Turns a session's latest message into last-contact text. Text messages yield their content,
 * other types yield their type's send tip, and a null message yields null.
 */
package com.velvatra.hermes.sdk.adapter.session.parser

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage

/**
 * 默认解析会话最后联系信息
 */
internal class DefaultLastContactParser : ILastContactParser {

    override fun parseLastContact(session: String, message: IMessage?): String? {
        AppMethodBeat.i(30093)
        if (message == null) {
            AppMethodBeat.o(30093)
            return null
        }
        val lastContactMsg = if (message.msgType == MsgTypeEnum.text) {
            message.content
        } else {
            // For non-text types, the tip text comes from the MsgTypeEnum value itself.
            message.msgType.sendMessageTip
        }
        AppMethodBeat.o(30093)
        return lastContactMsg
    }
}
