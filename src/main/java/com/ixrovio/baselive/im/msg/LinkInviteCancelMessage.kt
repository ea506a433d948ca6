/*
 * Decodes a link invite cancel message, type code 10311, into the invite id and the uid of the
 * inviter.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间连麦取消消息
 */
class LinkInviteCancelMessage : AbsCRoomMessage(10311) {

    var inviteId: String? = null

    var inviterUid: String? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8344, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15724)
        // This parseData does not call super.parseData, so only inviteId and inviterUid are filled
        // from data. The numeric inviteId is kept as text.
        inviteId = data.getLong("inviteId").toString()
        inviterUid = data.getString("uid")
        AppMethodBeat.o(15724)
    }

}
