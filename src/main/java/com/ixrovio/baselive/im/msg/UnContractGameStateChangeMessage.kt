package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 游戏状态改变（类型 10292）
 */
class UnContractGameStateChangeMessage : AbsCRoomMessage(10292) {
    // The seat whose game state changed (2 playing), stamped like the seat change message.
    var seatId: Int? = 0
    var gameState: Int? = 0
    var timestamp: Long? = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        seatId = data.getIntValue("seatId")
        gameState = data.getIntValue("gameState")
        timestamp = data.getLongValue("timestamp")
    }
}
