/*
 * Holds a server-supplied text line shown in the system-message color, optionally followed by a
 * tappable image that carries the scheme string. parseData stores content and scheme. build wraps
 * content in a colored span and appends the image only when scheme is non-empty. Both methods and
 * the scheme setter return early when PatchDispatcher reports support.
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

/**
 * 带前景色的简单消息
 */
class CRoomSimpleMessage : AbsCRoomMessage(10297) {
    var scheme = ""
        set(value) {
            // When the dispatcher handles the call, the new value is not stored and scheme keeps
            // its old value.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 8229, 0).isSupported) {
                return
            }
            AppMethodBeat.i(12234)
            field = value
            AppMethodBeat.o(12234)
        }



    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8229, 1).isSupported) {
            return
        }
        AppMethodBeat.i(12235)
        super.parseData(data)
        content = data.getString("content")
        // A missing key becomes "" rather than null, so build can test isNotEmpty directly.
        scheme = data.getString("scheme") ?: ""
        AppMethodBeat.o(12235)

    }

    override fun build(richFormat: Boolean): CRoomSimpleMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8229, 2)
        if (result.isSupported) {
            return result.result as CRoomSimpleMessage
        }
        AppMethodBeat.i(12237)
        // richFormat is forced false whatever the argument, and the parent build is not called.
        this.richFormat = false
        content = if (content != null) {
            val oldContent = content
            val contentBuilder = SpanUtils()
            if (scheme.isNotEmpty()) {
                contentBuilder.append(oldContent).setForegroundColor(LiveColorHelper.systemMsgColor)
                        .append(" ").setForegroundColor(LiveColorHelper.systemMsgColor)
                buildContentImg(contentBuilder, R.drawable.base_live_btn_go_get_it, type, scheme.orEmpty(), 63f, 20f)
            } else {
                contentBuilder.append(oldContent).setForegroundColor(LiveColorHelper.systemMsgColor)
            }
            // If create returns null, the previous content is kept. A null content skips building
            // and stays null.
            contentBuilder.create() ?: content
        } else {
            content
        }
        AppMethodBeat.o(12237)
        return this
    }
}
