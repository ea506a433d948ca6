/*
 * Handles room message type 10307, which holds a text and an optional scheme. parseData stores the
 * text in the inherited content field and the scheme locally, and turns any missing key into an
 * empty string. build then replaces content with a styled span: the text in the system color and,
 * only when a scheme is present, a space plus the go-to-see drawable built by buildContentImg with
 * the scheme. Each method returns early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class CRoomFirstOpenLiveMessage :
    AbsCRoomMessage(10307) {

    var scheme: String = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8192, 1).isSupported) {
            return
        }

        AppMethodBeat.i(11503);
        super.parseData(data)
        content = data.getString("content") ?: ""
        scheme = data.getString("scheme") ?: ""
        AppMethodBeat.o(11503);
    }


    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8192, 2)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }

        AppMethodBeat.i(11504);
        val msg = this
        msg.richFormat = false
        // content still holds the parsed string at this point and is swapped for its span. If
        // content is null, the elvis leaves it null.
        msg.content = content?.let {
            SpanUtils().apply {
                // An empty scheme, which parseData sets when the key is missing, means no button
                // is added.
                val isGoto = scheme.isNotEmpty()
                append(it)
                    .setForegroundColor(LiveColorHelper.systemMsgColor)
                if (isGoto) {
                    append(" ")
                        .setForegroundColor(LiveColorHelper.systemMsgColor)
                    // The button is tied to this message's type and scheme, so it only appears for
                    // messages that carry a target.
                    buildContentImg(
                        this,
                        R.drawable.base_live_btn_go_to_see,
                        type,
                        scheme.orEmpty(),
                        63f,
                        20f
                    )
                }
            }.create()
        } ?: content
        AppMethodBeat.o(11504);
        return msg
    }
}
