/*
 * Room message that carries a list of round entries, read from the message's JSON during parsing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse

/**
 * Desc: 新增一轮主播
 */
class ShufflingRoomAddAnchorMessage : AbsCRoomMessage(10211) {
    var roundList: ArrayList<RoundLabel> = ArrayList()

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18822)
        super.parseData(data)
        // The list is stored as a JSON string under "roundList" and parsed again by the parse
        // helper. When the key is absent, the previous list is kept, which is empty by default.
        data.getString("roundList")?.let {
            roundList = parse(it, RoundList::class.java)
        }
        AppMethodBeat.o(18822)
    }
    override fun needFilter(): Boolean {
        return true
    }
}
