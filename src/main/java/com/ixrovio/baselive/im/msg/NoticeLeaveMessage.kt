/*
 * Holds a room message created with type code 10202: parseData lets the base class parse the JSON,
 * then keeps the whole object in data, and needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class NoticeLeaveMessage : AbsCRoomMessage(10202) {

    var data: JSONObject? = null

    override fun parseData(data: JSONObject) {
        // When the dispatcher reports the call as supported, the method returns at once and data
        // keeps its earlier value.
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8380, 0).isSupported) return
        AppMethodBeat.i(17643)
        super.parseData(data)
        this.data = data
        AppMethodBeat.o(17643)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
