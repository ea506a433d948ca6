/*
 * Parses a user-enter message: after the parent's fields and labels are read, the string entries
 * of "audienceLabels" are appended to audiences.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * @Desc : 用户进场消息
 */
class CRoomUserEnterMessage : CRoomEnterMessage(11421) {
    // 观众标签列表
    val audiences = ArrayList<String>()

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(12372)
        super.parseData(data)
        parseLabelList(data)
        // Any parse exception here is swallowed, and non-string entries are skipped. Labels are
        // added to what the list already holds.
        runCatching {
            val jsonArray = data.getJSONArray("audienceLabels")
            if (jsonArray != null) {
                for (label in jsonArray) {
                    if (label is String) {
                        audiences.add(label)
                    }
                }
            }
        }
        AppMethodBeat.o(12372)
    }
}
