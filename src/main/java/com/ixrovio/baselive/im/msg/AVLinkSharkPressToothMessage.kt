/*
 * Holds a press-tooth event from the server. parseData copies faceId and toothNo out of the JSON
 * without calling super.parseData, and needFilter returns true unconditionally.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 按压牙齿
 */
class AVLinkSharkPressToothMessage : AbsCRoomMessage(10225) {
    var faceId = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8112, 0).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8428)
            field = value
            AppMethodBeat.o(8428)
        }
    var toothNo = 0

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8112, 1).takeIf { it.isSupported }?.run {
            return
        }
        AppMethodBeat.i(8429)
        // A missing faceId becomes the empty string, so faceId never holds null.
        faceId = data.getString("faceId") ?: ""
        // getIntValue yields 0 when toothNo is absent, so 0 cannot be told apart from a missing
        // number.
        toothNo = data.getIntValue("toothNo")
        AppMethodBeat.o(8429)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
