/*
 * Parses an activity notice whose text comes from the content key and renders it in the system
 * message colour, as a span built by buildContent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class CheckSpringFestivalMessage : AbsCRoomMessage(11495) {
    var activityId: String? = null
    var desc: String? = null
    var scheme: String? = null
    /**
     * Backs needFilter(); it starts true and nothing in this class changes it.
     */
    var needFilter: Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        activityId = data.getString("activityId")
        desc = data.getString("content")
        scheme = data.getString("scheme")
    }

    override fun needFilter(): Boolean {
        return needFilter
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // Plain formatting is forced whatever richFormat is passed, and a missing scheme is passed
        // on as an empty string.
        this.richFormat = false
        val builder = SpanUtils()
        buildContent(
            builder,
            desc,
            LiveColorHelper.systemMsgColor,
            11495,
            scheme.orEmpty()
        )
        content = builder.create()
        return this
    }

    override val isLocalMessage: Boolean
        get() = isLocal
}
