package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * Boke游戏结束（类型 11460）
 */
class GameEndMessage : AbsCRoomMessage(11460) {
    // The fields the game components read, as in the game's start message.
    var scene: String = ""
    var gameId: String = ""
    var ext: JSONObject? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        scene = data.getString("scene") ?: ""
        gameId = data.getString("gameId") ?: ""
        ext = data.getJSONObject("ext")
    }
}
