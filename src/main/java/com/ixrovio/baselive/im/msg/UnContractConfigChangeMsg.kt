package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.user.model.UnContractGameInfo

/**
 * 直播间消息（类型 11511）
 */
class UnContractConfigChangeMsg : AbsCRoomMessage(11511) {
    // The play-with configuration as its component reads it: the accompany switch, the seats' ids,
    // whether the seats start afresh, the game and the seat's price.
    var accompanySwitch: Boolean? = null
    var seatIdList: List<String>? = null
    var isReset: Boolean? = null
    var game: UnContractGameInfo? = null
    var seatPrice: Int? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        accompanySwitch = data.getBoolean("accompanySwitch")
        seatIdList = data.getJSONArray("seatIdList")?.map { it.toString() }
        isReset = data.getBoolean("isReset")
        game = data.getJSONObject("game")?.toJavaObject(UnContractGameInfo::class.java)
        seatPrice = data.getInteger("seatPrice")
    }
}
