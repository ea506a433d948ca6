/*
 * Parses a link-cancel notice into an invite id and the sender's uid.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  连麦取消通知 10215
 */
class AVLinkInviteCancelMessage : AbsCRoomMessage(10215) {

    var inviteId: String? = null
    var inviterUid: String? = null

    override fun parseData(data: JSONObject) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8103, 0)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8188)
        // The numeric inviteId is read as a long and stored as its decimal text, so 1024 becomes
        // "1024".
        inviteId = data.getLong("inviteId").toString()
        // The JSON key is uid, but the value is stored as inviterUid.
        inviterUid = data.getString("uid")
        AppMethodBeat.o(8188)
    }

    override fun needFilter(): Boolean = true
}
