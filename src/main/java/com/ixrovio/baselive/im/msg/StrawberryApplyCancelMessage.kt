/*
 * Represents the cancellation of a strawberry game sign-up, code 11444. parseData reads the user
 * id and the remaining count of valid sign-ups after the base parse; needFilter always returns
 * true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *
 * 取消报名
 */
class StrawberryApplyCancelMessage : AbsCRoomMessage(11444) {
    /**
     * 有效的报名人数
     */
    var count = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8456, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19058)
        super.parseData(data)
        uid = data.getString("uid")
        count = data.getIntValue("count")
        AppMethodBeat.o(19058)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
