/*
 * Room message type 10298 is a gobang player invitation. It adds no fields, so parsing is just the
 * base parse wrapped in the patch check and the method tracing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc: 五子棋，邀请玩家
 */
class NewGobangInviteUserMessage : AbsCRoomMessage(10298) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8367, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17180)
        super.parseData(data)
        AppMethodBeat.o(17180)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
