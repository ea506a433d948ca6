/*
 * Room message that reads a type and a reason from its JSON payload. Either field may end up null.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Desc: 主播连线异常屏蔽等实报
 */
class ShufflingRoomBlockMessage :AbsCRoomMessage(11480){
    var type: String? = ""
    var reason: String? = ""

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18851)
        super.parseData(data)
        // Both fields are nullable and become null when their keys are absent, replacing the
        // empty-string defaults.
        type = data.getString("type")
        reason = data.getString("reason")
        AppMethodBeat.o(18851)
    }
}
