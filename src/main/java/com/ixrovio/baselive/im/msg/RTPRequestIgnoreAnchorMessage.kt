/*
 * Parses a message holding a uid, an anchor uid and a content text, and builds that text as one
 * span in the system message colour. The filtering decision compares the message uid with the
 * current user. Both build and needFilter read fields set by parseData, so parseData must run
 * first; before that the content is empty and uid holds whatever the base class left there.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RTPRequestIgnoreAnchorMessage : AbsCRoomMessage(11434) {

    var anchorUid: String? = ""
    var rawContentText: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8398, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18111)
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        rawContentText = data.getString("content")
        AppMethodBeat.o(18111)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8398, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(18112)
        super.richFormat = false
        val content  = SpanUtils().apply {
            append(rawContentText.orEmpty())
            setForegroundColor(LiveColorHelper.systemMsgColor)
        }.create()
        this.content = content
        AppMethodBeat.o(18112)
        return this
    }

    override fun needFilter(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8398, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(18114)
        // This is true when uid belongs to anyone other than the current user, so only the current
        // user's own uid gives false. The companion ignore-user message checks anchorUid instead.
        val filter = !LiveUserManager.getInstance().isCurrentUser(uid)
        AppMethodBeat.o(18114)
        return filter
    }

}
