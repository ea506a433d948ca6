/*
 * Parses room message type 10300, a gobang user cancellation. It reads the same keys into the same
 * fields as the application message, then reports true from needFilter.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc: 五子棋，用户取消
 */
class NewGobangUserCancel : AbsCRoomMessage(10300) {

    var scene: String? = null
    var gameApplyId: String? = null
    var showNo: String? = null
    var popupTip: String? = null
    var duration: Long? = null
    var applyCount: Int? = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8369, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17221)
        super.parseData(data)
        scene = data.getString("scene")
        gameApplyId = data.getString("gameApplyId")
        showNo = data.getString("showNo")
        uid = data.getString("uid")
        popupTip = data.getString("popupTip")
        // A missing duration is left null. A missing applyCount becomes 0 through getIntValue, so
        // applyCount is non-null after a completed parse.
        duration = data.getLong("duration")
        applyCount = data.getIntValue("applyCount")
        AppMethodBeat.o(17221)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
