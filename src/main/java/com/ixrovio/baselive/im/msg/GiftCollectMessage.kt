package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 礼物收集（类型 11300）: the collected trick (60 a gift, 5 a treasure box with its diamonds), its
 * gift picture and second text, the page it opens, the room's anchor and the audiences' labels, as
 * the chat's rows, click and trace read them.
 */
class GiftCollectMessage : AbsCRoomMessage(11300) {
    var scheme: String? = null
    var trickType: Int = 0
    var giftId: String? = null
    var boxDiamond: Int = 0
    var anchorUid: String = ""
    var giftImg: String? = null
    var content2: String? = null
    var giftName: String? = null
    var count: Int = 1
    var diamond: Int = 0
    var boxGifts: String? = null
    var needPrefixDesc: Int = 0
    var extraRewardDesc: String? = null
    val audiences = ArrayList<String>()

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        scheme = data.getString("scheme")
        trickType = data.getIntValue("trickType")
        giftId = data.getString("giftId")
        boxDiamond = data.getIntValue("boxDiamond")
        anchorUid = data.getString("anchorUid") ?: ""
        giftImg = data.getString("giftImg")
        content2 = data.getString("content2")
        giftName = data.getString("giftName")
        count = data.getIntValue("count")
        diamond = data.getIntValue("diamond")
        boxGifts = data.getString("boxGifts")
        needPrefixDesc = data.getIntValue("needPrefixDesc")
        extraRewardDesc = data.getString("extraRewardDesc")
        data.getJSONArray("audienceLabels")?.filterIsInstance<String>()?.forEach { audiences.add(it) }
    }
}
