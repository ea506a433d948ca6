/*
 * Parses a join message. Besides its own link, anchor, operator and supplier fields, it fills the
 * base uid, userId, username and avatar. build turns rawContentText into a single span in the
 * system message colour and returns this same object, so it depends on parseData having run.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RTPJoinSuccessMessage : AbsCRoomMessage(11433) {

    var linkId = 0L
    var anchorUid: String? = ""
    var operatorUid: String? = ""
    var rawContentText: String? = ""
    var supplier: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8395, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18067)
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        // getLongValue yields 0 for a missing linkId, which equals the initial value. A stored 0
        // therefore cannot tell an absent key from a real zero.
        linkId = data.getLongValue("linkId")
        anchorUid = data.getString("anchorUid")
        operatorUid = data.getString("operatorUid")
        rawContentText = data.getString("content")
        supplier = data.getString("supplier")
        AppMethodBeat.o(18067)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8395, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(18068)
        super.richFormat = false
        val content  = SpanUtils().apply {
            append(rawContentText.orEmpty())
            setForegroundColor(LiveColorHelper.systemMsgColor)
        }.create()
        this.content = content
        AppMethodBeat.o(18068)
        return this
    }

}
