package com.ixrovio.im.msg.attachment

import com.velvatra.imservice.attchment.MsgAttachment

/** A customer service message of any kind: only its text ("msg") is kept. */
class CustomerServiceAttachment(val content: String?) : MsgAttachment {
    override fun toJson(send: Boolean): String? = content
}
