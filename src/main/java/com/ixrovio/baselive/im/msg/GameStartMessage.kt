/*
 * Reads a type-11459 room message's JSON into game-start fields, then builds its displayed text
 * from the content string alone.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * 游戏开始
 */
class GameStartMessage : AbsCRoomMessage(11459) {
    //场景类型
    var scene: String = ""
    //游戏ID
    var gameId: String = ""
    //弹幕数量
    var bubbleCount: Int = 0
    //弹幕提示
    var bubbleTip: String? = ""
    //提示内容
    var contentTex: String? = ""
    //游戏难度
    var difficulty: String? = ""
    //收费类型
    var feeType : String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        scene = data.getString("scene") ?: ""
        gameId = data.getString("gameId") ?: ""
        // bubbleCount falls back to 0 when the key is absent.
        bubbleCount = data.getIntValue("bubbleCount")
        bubbleTip = data.getString("bubbleTip")
        contentTex = data.getString("content")
        // difficulty and feeType come from the nested ext object, so a missing ext leaves
        // difficulty null and feeType empty.
        difficulty  = data.getJSONObject("ext")?.getString("difficulty")
        feeType = data.getJSONObject("ext")?.getString("feeType") ?: ""
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // Rich formatting is always turned off here, whatever richFormat is passed in.
        this.richFormat = false
        val spanUtils = SpanUtils()
        // A null contentTex becomes empty text, colored with the system message color.
        spanUtils
            .append(contentTex.orEmpty())
            .setForegroundColor(LiveColorHelper.systemMsgColor)
        content = spanUtils.create()
        return this
    }
}
