/*
 * Parses a type 11515 rebroadcast-end message, adding only the end type to the fields read by
 * RebroadcastMessage.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转播结束
 *
 */
class RebroadcastEndMessage :
    RebroadcastMessage(11515) {
    /**
     * 转播结束类型
     */
    var broadcastEndType: Int? = 0
    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8403, 0).isSupported) {
            AppMethodBeat.i(18174)
            super.parseData(data)
            // getIntValue gives 0 when the key is absent, so once this body runs the field is
            // never null.
            broadcastEndType = data.getIntValue("broadcastEndType")
            AppMethodBeat.o(18174)
        }
    }
}
