/*
 * Pet upgrade notice of type 11471. The JSON text field is rendered as one system-coloured span
 * ending in " >", and richFormat is always forced to false.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * <Dialog>宠物升级</Dialog>
 */
class BokePetUpgradeMessage : AbsCRoomMessage(11471){

    var text: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        text = data.getString("text") ?: ""
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = false
        val systemSpan = SpanUtils()
        // An empty text still yields the lone " >".
        buildContent(systemSpan, "$text >",  LiveColorHelper.systemMsgColor, 11471)
        content = systemSpan.create()
        return this
    }
}
