/*
 * Builds a fixed, locally created notice that asks viewers to help the host win an ongoing PK. The
 * text uses the system message color. build sets richFormat to false whatever argument it is
 * given.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class AVLinkPkLinkLocalMessage : AbsCRoomMessage(-10004) {

    override fun build(richFormat: Boolean): CRoomMessage {
        // When the dispatch reports isSupported, its result is returned as the message and none of
        // the body below runs.
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8109, 0).takeIf { it.isSupported }?.run {
            return result as CRoomMessage
        }
        AppMethodBeat.i(8300)
        this.richFormat = false
        val spanUtils = SpanUtils()
        spanUtils.append("当前正在进行PK，快来助力主播赢得胜利吧，助力方式：礼物打赏（免费礼物也算哟）、首发双倍、Buff加成，点击Buff加成区域了解Buff助力详情。")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        content = spanUtils.create()
        AppMethodBeat.o(8300)
        return this
    }
}
