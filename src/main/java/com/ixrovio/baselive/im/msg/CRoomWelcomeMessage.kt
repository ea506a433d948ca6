/*
 * Builds a local welcome line that shows the room notice in the system message color.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * @Desc : 欢迎消息，展示房间公告
 */
class CRoomWelcomeMessage(roomNotice: String) : AbsCRoomMessage(-1) {

    var roomNotice: String = roomNotice
        set(value) {
            AppMethodBeat.i(12384)
            field = value
            AppMethodBeat.o(12384)
        }

    /**
     * richFormat is always cleared, and the whole notice is one colored span; the notice is read
     * at build time, so set it before building.
     */
    override fun build(richFormat: Boolean): CRoomWelcomeMessage {
        AppMethodBeat.i(12382)
        this.richFormat = false
        val builder = SpanUtils()
        builder.append(roomNotice).setForegroundColor(LiveColorHelper.systemMsgColor)
        content = builder.create()
        AppMethodBeat.o(12382)
        return this
    }
}
