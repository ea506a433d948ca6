/*
 * Parses a message with a uid, an anchor uid and a content text, and builds the text as a single
 * span in the system message colour regardless of the richFormat argument. needFilter checks
 * anchorUid, not uid, against the current user. The outcome therefore depends on which anchor is
 * named rather than on uid.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RTPRequestIgnoreUserMessage : AbsCRoomMessage(11436) {

    var anchorUid: String? = ""
    var rawContentText: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8399, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18127)
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        rawContentText = data.getString("content")
        AppMethodBeat.o(18127)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8399, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(18128)
        super.richFormat = false
        val content  = SpanUtils().apply {
            append(rawContentText.orEmpty())
            setForegroundColor(LiveColorHelper.systemMsgColor)
        }.create()
        this.content = content
        AppMethodBeat.o(18128)
        return this
    }

    override fun needFilter(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8399, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(18130)
        // This gives false only when anchorUid is the current user. If parseData found no
        // anchorUid the field is null, and the result then rests on how isCurrentUser treats null.
        val filter = !LiveUserManager.getInstance().isCurrentUser(anchorUid)
        AppMethodBeat.o(18130)
        return filter
    }

}
