/*
 * Room message that reads two integer fields, liveType and topCategoryId, from its JSON payload.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Desc: 切换直播间
 */
class ShufflingRoomChangeMessage :AbsCRoomMessage(11484){
    var liveType: Int = 0
    var topCategoryId: Int = 0

    override fun needFilter(): Boolean {
        return  true
    }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18854)
        super.parseData(data)
        // getIntValue returns 0 for a missing or null key, so both fields fall back to 0 rather
        // than throwing.
        liveType = data.getIntValue("liveType")
        topCategoryId = data.getIntValue("topCategoryId")
        AppMethodBeat.o(18854)
    }
}
