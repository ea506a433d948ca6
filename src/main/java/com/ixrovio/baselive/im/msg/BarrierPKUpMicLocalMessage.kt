/*
 * Builds a chat line for local display only, under type -10009, saying a user joined the host's
 * barrier PK and optionally showing an icon.
 */
package com.ixrovio.baselive.im.msg

import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * 房间内主持上麦的组包装
 */
class BarrierPKUpMicLocalMessage : AbsCRoomMessage(-10009) {
    var buildImg = true

    /**
     * Appends the username plus a space, then the join text in the system message color. When
     * buildImg is true, it adds a line break and the PK icon sized 74 by 20. The finished span
     * becomes content, and the message itself is returned.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val builder = SpanUtils()
        val name = "${username.orEmpty()} "
        buildName(builder, name)
        builder.append("加入了主播发起的闯关PK").setForegroundColor(LiveColorHelper.systemMsgColor)
        if (buildImg.booleanOrFalse()) {
            builder.append("\n")
            buildContentImg(
                builder,
                R.drawable.base_live_barrier_pk_up_mic_icon,
                -10009,
                buildImg.booleanOrFalse(), 74f, 20f
            )
        }
        content = builder.create()
        return this
    }

}
