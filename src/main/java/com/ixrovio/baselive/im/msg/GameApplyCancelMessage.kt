/*
 * Parses a type-11458 cancel message: the base fields first, then uid, scene and the bubble count
 * and tip; needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GameApplyCancelMessage : AbsCRoomMessage(11458) {
    var scene: String? = ""
    // 泡泡数
    var bubbleCount = 0
    // 泡泡文案
    var bubbleTip: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        scene = data.getString("scene")
        bubbleCount = data.getIntValue("bubbleCount")
        bubbleTip = data.getString("bubbleTip")
    }

    override fun needFilter(): Boolean = true
}
