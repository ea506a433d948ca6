package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 直播间消息（类型 11453）
 */
class RiskGameStartMessage : AbsCRoomMessage(11453) {
    /** The adventure this start belongs to, as the adventure component keeps it. */
    var adventureId: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        adventureId = data.getString("adventureId")
    }
}
