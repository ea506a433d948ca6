/*
 * Turns a type 11438 message into a system warning line. parseData stores uid, anchorUid, the
 * prompt and supplier from the JSON, and build colours the prompt alone into content. Each method
 * defers to PatchDispatcher.dispatch first and skips its body when that reports isSupported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RTPWarningMessage : AbsCRoomMessage(11438) {
    var anchorUid: String? = ""

    /**
     * 警告信息提示语
     */
    var rawContentText: String? = ""

    /**
     * 供应商
     */
    var supplier: String? = ""

    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8401, 0).isSupported) {
            AppMethodBeat.i(18154)
            super.parseData(data)
            uid = data.getString("uid")
            anchorUid = data.getString("anchorUid")
            rawContentText = data.getString("content")
            supplier = data.getString("supplier")
            AppMethodBeat.o(18154)
        }
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchRedirect =
            PatchDispatcher.dispatch(
                arrayOf(java.lang.Boolean.valueOf(richFormat)),
                this,
                false,
                8401,
                1
            )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CRoomMessage
        }
        AppMethodBeat.i(18155)
        // This build ignores its argument and does not call super.build. It marks the message as
        // plain and shows no user name, only the prompt in the system colour, with a null prompt
        // becoming empty text.
        this.richFormat = false
        // 提示
        val spanUtils = SpanUtils()
        spanUtils.append(rawContentText.orEmpty()).setForegroundColor(LiveColorHelper.systemMsgColor)
        content = spanUtils.create()
        AppMethodBeat.o(18155)
        return this
    }
}
