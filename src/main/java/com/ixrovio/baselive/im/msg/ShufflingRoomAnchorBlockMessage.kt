/*
 * Room message that records a single "type" string read from its JSON payload.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Desc: 主播连线异常屏蔽手机
 */
class ShufflingRoomAnchorBlockMessage : AbsCRoomMessage(10209) {
    var type: String = ""

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18840)
        super.parseData(data)
        // Falls back to an empty string, so type stays non-null even when the key is missing.
        type = data.getString("type") ?: ""
        AppMethodBeat.o(18840)
    }
    override fun needFilter(): Boolean {
        return true
    }
}
