/*
 * Parses a room message of type 11426 from JSON, keeping its "text" and "medalCode" fields, and
 * builds it as one plain span of that text in the system message color. parseData must run before
 * build, because build force-unwraps rawContentText and throws if the JSON had no "text". Each
 * method first asks PatchDispatcher and returns early, with the patch's result, when the call is
 * reported as supported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class CRoomFansInListMessage : AbsCRoomMessage(11426) {

    private var rawContentText: String? = ""
    private var medalCode: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8190, 0).isSupported) {
            return
        }

        AppMethodBeat.i(11481);
        super.parseData(data)
        rawContentText = data.getString("text")
        medalCode = data.getString( "medalCode")
        AppMethodBeat.o(11481);
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8190, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }

        AppMethodBeat.i(11484);
        val msg = this
        // The caller's richFormat argument is ignored here, and this message is always laid out as
        // plain content.
        msg.richFormat = false
        val spanUtils = SpanUtils()
        spanUtils.append(rawContentText!!)
            .setForegroundColor(LiveColorHelper.systemMsgColor)
        content = spanUtils.create()
        AppMethodBeat.o(11484);
        return msg

    }
}
