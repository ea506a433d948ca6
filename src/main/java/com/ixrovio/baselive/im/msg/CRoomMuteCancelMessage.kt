/*
 * Mute-cancel notice under type 11304. It reuses the mute message's parsing and layout and only
 * swaps the action label.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 取消禁言
 */
class CRoomMuteCancelMessage : CRoomMuteMessage(11304) {
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8208, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11854)
        // super runs first, so the cancel label replaces any label the mute parse set.
        super.parseData(data)
        operatorMsg = "取消禁言"
        AppMethodBeat.o(11854)
    }
}
