/*
 * Warning attachment of custom type 117 holding a message text and an icon, stored under JSON keys
 * "msg" and "icon". content and warnIcon expose them to callers.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

// 警告消息
class WarnAttachment : CustomAttachment(117) {
    private var msg = ""
    private var icon = ""

    override fun packData(): JSONObject {
        return JSONObject().apply {
            put("msg", msg)
            put("icon", icon)
        }
    }

    override fun parseData(data: JSONObject) {
        // msg is read without a key check, while icon keeps its current value, initially empty,
        // when the key is absent.
        msg = data.getString("msg")

        if (data.containsKey("icon")) {
            icon = data.getString("icon")
        }
    }

    var content: String
        get() = msg
        set(value) {
            msg = value
        }

    val warnIcon: String
        get() = icon
}
