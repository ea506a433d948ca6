/*
 * Parses a type-11457 message with the sender's identity, labels, scene, bubble fields and a text,
 * and build turns it into spans. With richFormat the name goes to userPack and the text to
 * content; otherwise both share one span in content.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class GameApplyMessage : AbsCRoomMessage(11457) {
    var scene: String? = ""
    // 泡泡数
    var bubbleCount = 0
    // 泡泡文案
    var bubbleTip: String? = ""
    var contentTex: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        scene = data.getString("scene")
        bubbleCount = data.getIntValue("bubbleCount")
        bubbleTip = data.getString("bubbleTip")
        // The JSON key "content" is stored in contentTex, because content holds the span that
        // build creates.
        contentTex = data.getString("content")
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // The base build runs first, so the spans assigned below overwrite any userPack or content
        // it set.
        super.build(richFormat)
        if (richFormat) {
            SpanUtils().apply {
                buildName(this, "$username: ")
            }.create().run { userPack = this }
            SpanUtils().apply {
                // A null contentTex is shown as empty text.
                append(contentTex.orEmpty()).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            }.create().run { content = this }
        } else {
            SpanUtils().let {
                buildName(it, "$username: ")
                // Same colour as the rich branch, appended right after the name in the same span.
                it.append(contentTex.orEmpty()).setForegroundColor(LiveColorHelper.exceptionMsgColor)
                it.create()
            }.run { content = this }
        }
        return this
    }
}
