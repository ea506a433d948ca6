/*
 * Reads liveRoomId on top of the system-message fields for type 10253, and needFilter always
 * returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 被踢出房间
 */
class CRoomCurUserKickedOutMessage : CRoomSystemMessage(10253) {
    var liveRoomId: String? = ""

     override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8184, 0).isSupported) return
         AppMethodBeat.i(11172)
        super.parseData(data)
        // getString yields null when the key is absent, which replaces the empty default.
        liveRoomId = data.getString("liveRoomId")
         AppMethodBeat.o(11172)
    }

    override fun needFilter(): Boolean = true
}
