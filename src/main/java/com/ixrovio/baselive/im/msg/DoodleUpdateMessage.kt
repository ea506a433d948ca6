/*
 * Carries the updated count of correct guesses: parseData reads rightCount from the JSON, and
 * needFilter reports true unconditionally.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 更新答对数量
 */
class DoodleUpdateMessage : AbsCRoomMessage(11404) {

    var rightCount = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8269, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13221)
        super.parseData(data)
        // getIntValue gives 0 when the key is missing or null, so rightCount is never left unset
        // by a sparse payload.
        rightCount = data.getIntValue("rightCount")
        AppMethodBeat.o(13221)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
