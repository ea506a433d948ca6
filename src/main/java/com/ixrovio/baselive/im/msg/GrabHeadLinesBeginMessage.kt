/*
 * Room message of type 11523 that reads a text line and a scheme URL from JSON and renders them as
 * styled content. The text gets the system message colour and its own line, and an image drawn by
 * buildContentImg with the scheme URL follows it. parseData must run before build, because build
 * only reads the fields that parseData fills.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class GrabHeadLinesBeginMessage : AbsCRoomMessage(11523) {
    private var message: String? = null
    private var schemeUrl: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8320, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14643)
        super.parseData(data)
        // Any exception here is swallowed, so a field the reads never reached stays null.
        try {
            this.message = data.getString("message")
            this.schemeUrl = data.getString("schemeUrl")
        } catch (th: Throwable) {
        }
        AppMethodBeat.o(14643)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8320, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(14644)
        // The richFormat argument is ignored, and the flag is forced to false before building.
        this.richFormat = false
        val builder = SpanUtils()
        builder.append(message.orEmpty() + "\n").setForegroundColor(LiveColorHelper.systemMsgColor)
        buildContentImg(
            builder,
            R.drawable.base_live_grab_headlines_begin_icon,
            11523,
            schemeUrl.orEmpty(),
            74f,
            21f
        )
        // The span is stored in content and this same object is returned as the built
        // CRoomMessage.
        content = builder.create()
        AppMethodBeat.o(14644)
        return this
    }
}
