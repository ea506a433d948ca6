/*
 * Chat-room message of type 10242 that stores the JSON text field, empty when absent, and renders
 * it in the system colour followed by a 12x12 drawable; parseData must run before build so the
 * text is set.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class BokeLeadMessage : AbsCRoomMessage(10242) {

    var text: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        text = data.getString("text") ?: ""
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // The richFormat argument is ignored, and the flag is always set to false.
        this.richFormat = false
        val userSpan = SpanUtils()
        buildContent(userSpan, text, LiveColorHelper.systemMsgColor, 10242)
                .also {
                    buildContentImg(userSpan, R.drawable.base_live_goin_blue, 10242, 0, 12f, 12f)
                }
        content = userSpan.create()
        return this
    }
}
