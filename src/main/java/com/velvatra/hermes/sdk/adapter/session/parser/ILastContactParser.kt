/*
 * Contract for deriving a session's last-contact text from its latest message, which may be null.
 */
package com.velvatra.hermes.sdk.adapter.session.parser

import com.velvatra.hermes.common.entity.IMessage

/**
 * 解析会话的最后联系信息
 */
interface ILastContactParser {

    fun parseLastContact(sessionId: String, message: IMessage?): String?
}
