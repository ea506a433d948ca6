/*
 * Renders a room notice as a system-colored chat line, cutting long text and adding a second,
 * dimmer hint line. build reads roomNotice when it is called, so a value set through the setter
 * beforehand is the one shown. When PatchDispatcher reports a call supported, the setter drops the
 * new value and build returns the dispatcher's result.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomNoticeMessage(roomNotice: String) : AbsCRoomMessage(-1) {

    var roomNotice: String = roomNotice
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 8216, 1).isSupported) {
                return
            }
            AppMethodBeat.i(11997)
            field = value
            AppMethodBeat.o(11997)
        }

    override fun build(richFormat: Boolean): CRoomNoticeMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(java.lang.Boolean.valueOf(richFormat)), this, false, 8216, 0)
        return if (proxy.isSupported) {
            proxy.result as CRoomNoticeMessage
        } else {
            AppMethodBeat.i(11990)
            this.richFormat = false
            val spanUtils = SpanUtils()
            // long notices are cut to 100 chars with a hint to open the full notice
            if (this.roomNotice.length > 100) {
                spanUtils.append("${this.roomNotice.subSequence(0, 100)}...")
                    .setForegroundColor(LiveColorHelper.systemMsgColor).append("\n")
                    .append("查看完整公告请点击左上角公告按钮")
                    .setForegroundColor(ResourceUtil.getColor(R.color.base_live_white70_color))
            } else {
                spanUtils.append(this.roomNotice).setForegroundColor(LiveColorHelper.systemMsgColor)
            }
            this.content = spanUtils.create()
            AppMethodBeat.o(11990)
            this
        }
    }
}
