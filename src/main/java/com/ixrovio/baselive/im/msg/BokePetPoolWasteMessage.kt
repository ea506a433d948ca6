/*
 * Room notice of type 11470. parseData stores the text field, empty when absent. build ignores its
 * richFormat argument, sets the flag false, and renders the text in the system colour followed by
 * a 12x12 drawable tagged with the same type code.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * <Dialog>池塘肮脏值</Dialog>
 */
class BokePetPoolWasteMessage : AbsCRoomMessage(11470) {

    var text: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        text = data.getString("text") ?: ""
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = false
        val userSpan = SpanUtils()
        buildContent(userSpan, text, LiveColorHelper.systemMsgColor, 11470)
            .also {
                buildContentImg(userSpan, R.drawable.base_live_goin_blue, 11470, 0, 12f, 12f)
            }
        content = userSpan.create()
        return this
    }
}
