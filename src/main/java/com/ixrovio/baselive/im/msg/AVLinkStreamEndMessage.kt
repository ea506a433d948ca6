/*
 * Records the end of a link stream game. parseData fills the base fields and then reads gameCode
 * and the boolean result from the JSON. needFilter returns true unconditionally.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class AVLinkStreamEndMessage : AbsCRoomMessage(11497) {
    var gameCode = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8118, 0).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8499)
            field = value
            AppMethodBeat.o(8499)
        }
    var result = false
    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8118, 1).takeIf { it.isSupported }?.run {
            return
        }
        AppMethodBeat.i(8500)
        super.parseData(data)
        gameCode = data.getString("gameCode") ?: ""
        // A missing gameCode becomes empty, and a missing result reads as false.
        result = data.getBooleanValue("result")
        AppMethodBeat.o(8500)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
