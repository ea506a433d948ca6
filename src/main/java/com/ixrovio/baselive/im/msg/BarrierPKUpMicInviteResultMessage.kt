/*
 * Reports the answer to a host's mic-seat invitation under type code 10303 and builds the refusal
 * hint text.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.intOrZero

/**
 * 房间内主持上麦的回调结果
 */
class BarrierPKUpMicInviteResultMessage : AbsCRoomMessage(10303) {
    var result: Int? = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        username = data.getString("username")
        result = data.getIntValue("result")
    }

    fun hint(): String {
        return "${username}已拒绝邀请"
    }

    fun needHint(): Boolean {
        // Only result values above 1 ask for a hint; a null result counts as 0, so it gives no
        // hint.
        return result.intOrZero() > 1
    }

    override fun needFilter() = true

}
