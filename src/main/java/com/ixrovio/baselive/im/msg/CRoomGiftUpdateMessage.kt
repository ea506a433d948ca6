/*
 * Carries a gift tab update notice. parseData reads the gift id, tab id, active time and issue
 * description. Missing numeric keys become 0 through fastjson's value getters, and a missing
 * description becomes null. needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * tab更新通知
 *
 */
class CRoomGiftUpdateMessage : AbsCRoomMessage(11472) {
    var tabId = 0
    var giftId = 0
    var activeTime: Long = 0
    var issueDepict: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8198, 0).isSupported) {
            return
        }

        AppMethodBeat.i(11683);
        super.parseData(data)
        giftId = data.getIntValue("giftId")
        tabId = data.getIntValue("tabId")
        activeTime = data.getLongValue("activeTime")
        issueDepict = data.getString("issueDepict")
        AppMethodBeat.o(11683);
    }

    override fun needFilter(): Boolean {
        return true
    }
}
