/*
 * Parses a type-11425 fan-club upgrade: parseData reads the text, fansLevel and uid, and build
 * renders the text alone in systemMsgColor. needFilter returns true for every uid except the
 * current user's, so only the current user's own upgrade passes unfiltered.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 守护团升级
 */
class CRoomFansClubUpMessage : AbsCRoomMessage(11425) {

    var rawContentText: String?
    var fansLevel: Int?

    init {
        // These defaults apply until parseData runs: empty text and level 1.
        AppMethodBeat.i(11416)
        rawContentText = ""
        fansLevel = 1
        AppMethodBeat.o(11416)
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8189, 0).isSupported) return
        AppMethodBeat.i(11413)
        super.parseData(data)
        rawContentText = data.getString("text")
        // getIntValue gives 0 when fansLevel is absent, which replaces the default of 1.
        fansLevel = data.getIntValue("fansLevel")
        uid = data.getString("uid")
        AppMethodBeat.o(11413)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 8189, 1)
        if (result.isSupported)
            return result.result as CRoomMessage
        AppMethodBeat.i(11414)
        // The message is always non-rich: the whole message is one content line with no name span.
        this.richFormat = false
        val ssb = SpanUtils()
        // Because of the !! dereference, this needs a non-null text from parseData.
        ssb.append(rawContentText!!).setForegroundColor(LiveColorHelper.systemMsgColor)
        content = ssb.create()
        AppMethodBeat.o(11414)
        return this
    }

    override fun needFilter(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8189, 2)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(11415)
        val filter = !LiveUserManager.getInstance().isCurrentUser(
            uid
        )
        AppMethodBeat.o(11415)
        return filter
    }
}
