/*
 * Parses a cancel message into the uid, the anchor uid, a link id and an apply count. needFilter
 * reports true without checking any field.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 用户取消连麦
 */
class RTPRequestCancelUserMessage: AbsCRoomMessage(11432) {

    var linkId = 0L
    var anchorUid: String? = ""
    var applyCount = -1

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8397, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18095)
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        linkId = data.getLongValue("linkId")
        // The -1 default survives only when parseData is skipped, because a missing applyCount
        // reads as 0 here.
        applyCount = data.getIntValue("applyCount")
        AppMethodBeat.o(18095)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
