/*
 * Contract that returns text for a contact's last IMessage, and text built from a code and
 * optional content.
 */
package com.velvatra.hermes.sdk.parser

import com.velvatra.imservice.IMessage

interface ILastContactParser {
    fun getLastContactContent(message: IMessage): String
    fun getNoLastMsgContent(code: Int, content: String? = null): String
}
