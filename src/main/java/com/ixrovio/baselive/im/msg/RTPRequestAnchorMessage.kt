/*
 * Copies the uid, the anchor's uid, avatar and name, the content text and the link id from the
 * JSON into fields. It builds no display text of its own, and needFilter always reports true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 主播有新连麦请求
 */
class RTPRequestAnchorMessage : AbsCRoomMessage(11435) {

    var linkId = 0L
    var anchorUid: String? = ""
    var anchorAvatar: String? = ""
    var anchorName: String? = ""
    var rawContentText: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8396, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18078)
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        anchorAvatar = data.getString("anchorAvatar")
        anchorName = data.getString("anchorName")
        rawContentText = data.getString("content")
        // A missing linkId becomes 0. A missing string key sets its field to null instead of
        // keeping the empty default.
        linkId = data.getLongValue("linkId")
        AppMethodBeat.o(18078)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
