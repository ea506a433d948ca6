/*
 * Reads needGetRewardCount from a type 10296 room message after the parent parse, giving 0 when
 * the key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class AnchorTaskTipMessage : AbsCRoomMessage(10296) {
    var needGetRewardCount: Int = 0

    override fun needFilter() = true

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(9596)
        super.parseData(data)
        needGetRewardCount = data.getIntValue("needGetRewardCount")
        AppMethodBeat.o(9596)
    }

}
