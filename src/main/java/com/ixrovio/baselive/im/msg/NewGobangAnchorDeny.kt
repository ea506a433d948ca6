/*
 * Parses an anchor's gobang deny event, message type 10301, into its deny type, the sender's
 * username and the time from the nested extra object. needFilter always answers true for this
 * message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 拒绝
 */
class NewGobangAnchorDeny : AbsCRoomMessage(10301) {

    /**
     * 拒绝类型
     */
    var type: Int? = 0

    /**
     * The deny's details from the message's "extra": its time, which the apply panel is handed.
     */
    var extra = Extra()

    class Extra(var time: Long = 0)

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8364, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17053)
        super.parseData(data)
        // fastjson getIntValue gives 0 when the key is missing, so type is never null after
        // parsing.
        type = data.getIntValue("type")
        username = data.getString("username")
        // A missing extra object makes the safe call yield null, which falls back to time 0. extra
        // is always replaced with a new Extra, never left null.
        extra = Extra(data.getJSONObject("extra")?.getLongValue("time") ?: 0)
        AppMethodBeat.o(17053)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
