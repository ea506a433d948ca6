/*
 * Carries the end of a game-room round: after the base parse it reads gameCode, faceId and endUid
 * as nullable strings and result as a boolean.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 结束一次游戏房通知
 */
class LinkStreamEndMessage() : AbsCRoomMessage(11541) {
    var gameCode: String? = ""
    var result: Boolean = false
    var faceId: String? = ""
    var endUid: String? = ""

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8351, 0).isSupported) return
        super.parseData(data)
        gameCode = data.getString("gameCode")
        // getBooleanValue gives false for a missing key, so an absent result reads the same as an
        // explicit false.
        result = data.getBooleanValue("result")
        faceId = data.getString("faceId")
        endUid = data.getString("endUid")
    }


}
