/*
 * Local room notice built from a constructor string rather than JSON, with type code -1. build
 * delegates to buildCommonContent, which renders the text in the system colour with richFormat
 * forced to false.
 */
package com.ixrovio.baselive.im.msg

import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * <Dialog>房间通知</Dialog>
 */
class CRoomCommonMessage(private val text: String) : AbsCRoomMessage(-1) {

    override fun build(richFormat: Boolean): CRoomMessage {
        // The cast always succeeds because buildCommonContent returns this.
        return this.buildCommonContent(richFormat) as CRoomMessage
    }

    fun buildCommonContent(richFormat: Boolean): CRoomCommonMessage {
        this.richFormat = false
        val textSpan = SpanUtils()
        textSpan.append(text).setForegroundColor(LiveColorHelper.systemMsgColor)
        content = textSpan.create()
        return this
    }
}
