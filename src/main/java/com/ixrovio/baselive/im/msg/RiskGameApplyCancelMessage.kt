/*
 * Parses a type 11452 message sent when a user withdraws an application, keeping the user's uid
 * and the queue size.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 大战房撤销申请
 */
class RiskGameApplyCancelMessage : AbsCRoomMessage(11452) {
    var count = 0

    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8408, 0).isSupported) {
            AppMethodBeat.i(18291)
            super.parseData(data)
            uid = data.getString("uid")
            // count is filled from the queueCount key and is 0 when that key is missing.
            count = data.getIntValue("queueCount")
            AppMethodBeat.o(18291)
        }
    }

    override fun needFilter(): Boolean = true
}
