package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 礼物收集（类型 11300）: its text, the gift's picture and kind (5 shows the text alone), a second text
 * after the picture, and the audiences the anchor sees named (the room's anchor uid).
 */
class GiftCollectMessage : AbsCRoomMessage(11300) {
    var trickType: Int = 0
    var giftImg: String? = null
    var content2: String? = null
    var audiences: ArrayList<String> = ArrayList()
    var anchorUid: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        trickType = data.getIntValue("trickType")
        giftImg = data.getString("giftImg")
        content2 = data.getString("content2")
        audiences = ArrayList(data.getJSONArray("audiences")?.toJavaList(String::class.java) ?: emptyList())
        anchorUid = data.getString("anchorUid") ?: ""
    }
}
