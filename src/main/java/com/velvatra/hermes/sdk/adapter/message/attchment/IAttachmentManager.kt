/*
 * Lets callers plug in a parser for custom message attachments.
 */
package com.velvatra.hermes.sdk.adapter.message.attchment

interface IAttachmentManager {

    fun setCustomAttachmentParser(customParser: ICustomAttachmentParser)



}
