/*
 * Turns a lucky-dial start event, message type 10270, into a public-screen line. parseData reads
 * notice and jumpScheme from the JSON. build then renders notice in the system message color,
 * followed by a line break and an award image built from jumpScheme. parseData must run before
 * build, because build only reads those two fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 幸运转盘开始的公屏消息
 */
class LuckyDialBeginMessage : AbsCRoomMessage(10270) {

    var notice: String? = null

    var jumpScheme: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8362, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17012)
        super.parseData(data)
        // A missing key leaves the field null; build falls back to orEmpty for both fields.
        notice = data.getString("notice")
        jumpScheme = data.getString("jumpScheme")
        AppMethodBeat.o(17012)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8362, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(17013)
        // The richFormat argument is not used. The field is set to false whatever is passed, and
        // super.build is not called.
        this.richFormat = false
        val spanUtils = SpanUtils()
        spanUtils.append(notice.orEmpty() + "\n")
        spanUtils.setForegroundColor(LiveColorHelper.systemMsgColor)
        val content = jumpScheme.orEmpty()

        // The image is added after the colored notice and newline, so it sits on its own line
        // below the text.
        this.buildContentImg(spanUtils, R.drawable.base_live_go_take_award_icon, 10270, content, 62f, 20f)
        // content is replaced with the span as it stands after the image has been added.
        this.content = spanUtils.create()
        AppMethodBeat.o(17013)
        return this
    }
}
