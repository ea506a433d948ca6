/*
 * Parses a room message that carries one integer status field, read after the base parseData has
 * run.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ScreenPushSwitchMessage: AbsCRoomMessage(11529) {
    var status: Int? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8419, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18659)
        super.parseData(data)
        // getIntValue gives 0 for a missing key, so once this line runs, status is no longer null.
        status = data.getIntValue("status")
        AppMethodBeat.o(18659)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
