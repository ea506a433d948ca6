/*
 * Holds a room message created with type code 10206: parseData lets the base class parse the JSON,
 * keeps the whole object in data, and needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class NoticePrivateMessage : AbsCRoomMessage(10206) {

    /**
     * Stays null until parseData runs without being cut short by the dispatcher.
     */
    var data: JSONObject? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8381, 0).isSupported) return
        AppMethodBeat.i(17678)
        super.parseData(data)
        this.data = data
        AppMethodBeat.o(17678)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
