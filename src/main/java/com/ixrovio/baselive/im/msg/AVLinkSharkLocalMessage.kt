/*
 * Builds a locally created notice naming the tooth number found safe with the see-through lens.
 * The text is in the system color, and buildContentImg is then called with the same SpanUtils
 * before content is created.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class AVLinkSharkLocalMessage(val toothNo: Int) : AbsCRoomMessage(-10001) {

    override fun build(richFormat: Boolean): CRoomMessage {
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8111, 0).takeIf { it.isSupported }?.run {
            return result as CRoomMessage
        }
        AppMethodBeat.i(8385)
        this.richFormat = false
        val content = "使用透视镜发现安全牙齿：${toothNo}号牙齿"
        val spanUtils = SpanUtils()
        spanUtils.append(content).setForegroundColor(LiveColorHelper.systemMsgColor)
        // Called after the text append, passing this message's type code -10001, toothNo and the
        // two float sizes along with the tooth drawable.
        buildContentImg(spanUtils, R.drawable.base_live_shark_tooth_notice, -10001, toothNo, 70f, 20f)
        // content must be created after buildContentImg, or anything it appends would be left out
        // of the built text.
        this.content = spanUtils.create()
        AppMethodBeat.o(8385)
        return this
    }

}
