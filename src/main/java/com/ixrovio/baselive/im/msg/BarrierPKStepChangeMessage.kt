/*
 * Announces the next step of a barrier PK under type code 11526. parseData reads the continue and
 * overtime flags, the win flag, the winner and the timestamp, then deserializes the next barrier's
 * info.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse

/**
 * Desc     : 下一题消息
 */
class BarrierPKStepChangeMessage : AbsCRoomMessage(11526) {
    var isContinueChat: Boolean? = false
    var isOverTime: Boolean? = false
    /**
     * Starts as null, but after parseData it is always true or false.
     */
    var isPkWin: Boolean? = null
    var timestamp: Long? = 0
    var winnerUid: String? = ""
    var nextBarrierInfo: BarrierInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        isContinueChat = data.getBooleanValue("isContinueChat")
        isOverTime = data.getBooleanValue("isOverTime")
        timestamp = data.getLongValue("timestamp")
        winnerUid = data.getString("winnerUid")
        // getBooleanValue returns false for a missing key, so an absent flag reads as a loss.
        isPkWin = data.getBooleanValue("isPkWin")
        data.getString("nextBarrierInfo")?.let {
            nextBarrierInfo = parse(it, BarrierInfo::class.java)
        }
    }

    override fun needFilter() = true
}
