/*
 * Parses a hang-up message into uid fields, a supplier and a content text, and builds that text as
 * one span in the system message colour. build reads only rawContentText, so parseData must run
 * first or the content is empty.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RTPHangupMessage: AbsCRoomMessage(11437){

    var anchorUid: String? = ""
    var hangupUid: String? = ""
    var rawContentText: String? = ""
    var supplier: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8394, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18050)
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        // The JSON key is spelled hangUpUid with a capital U, unlike the field name. getString
        // leaves a field null when its key is absent, which replaces the empty-string default.
        hangupUid = data.getString("hangUpUid")
        rawContentText = data.getString("content")
        supplier = data.getString("supplier")
        AppMethodBeat.o(18050)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8394, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(18051)
        // The richFormat argument is not used. The base flag is always set to false and the object
        // itself is returned.
        super.richFormat = false
        val content  = SpanUtils().apply {
            append(rawContentText.orEmpty())
            setForegroundColor(LiveColorHelper.systemMsgColor)
        }.create()
        this.content = content
        AppMethodBeat.o(18051)
        return this
    }
}
