/*
 * Guess-end notice. parseData keeps only liveRoomId, and needFilter always returns true, so the
 * message carries the room id and is marked for filtering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 竞猜结束
 */
class CRoomGuessEndMessage : AbsCRoomMessage(11448) {
    var liveRoomId: String? = null //直播间ID

    /**
     * Reads only liveRoomId and does not call super.parseData, so the base fields keep their
     * defaults.
     */
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8203, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11779)
        liveRoomId = data.getString("liveRoomId")
        AppMethodBeat.o(11779)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
