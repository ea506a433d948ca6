/*
 * Defines the room message of code -10007 with a slot for gobang game data. Unless the dispatcher
 * takes the call, parseData reads no field from the JSON and skips the base parser; needFilter
 * always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class StmGobangTeamCompMessage : AbsCRoomMessage(-10007) {

    var gobangGameData: GobangGameData? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8453, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19011)
        AppMethodBeat.o(19011)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
