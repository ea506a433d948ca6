/*
 * Carries the text of a guild message under custom type 304, written and read back under the JSON
 * key "content".
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * Desc: 公会消息
 */
class UnionMsgAttachment : CustomAttachment(304) {
    var content: String = ""

    override fun packData(): JSONObject {
        val ret = JSONObject()
        ret["content"] = content

        return ret
    }

    /**
     * Null data or a missing key keeps the current content, which is initially empty.
     */
    override fun parseData(data: JSONObject?) {
        if (data == null) return

        if (data.containsKey("content")) {
            content = data.getString("content")
        }
    }
}
