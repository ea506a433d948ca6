package com.velvatra.hermes.sdk.parser

import com.velvatra.imservice.attchment.MsgAttachment

/**
 * Turns the content of a custom message (type 100) into its attachment; null when the content
 * isn't one this parser knows. HMMsgAttachmentParser asks each registered parser in turn.
 */
interface MsgAttachmentParser {
    fun parse(content: String?, parseMsg: IParseMsg): MsgAttachment?
}
