package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 直播间消息（类型 11483）: a rocket gift, as the rocket banner shows it and the local reward
 * builds it: the gift, its count, hit count and level, the anchor, the banner's background and
 * address.
 */
class RocketGiftMessage : AbsCRoomMessage(11483) {
    var rocketGiftName: String? = null
    var rocketGiftIcon: String? = null
    var rocketGiftCount: Int? = 1
    var rocketGiftHitCount: Int? = 1
    var rocketGiftLevel: Int? = 1
    var rocketSchemeUrl: String? = null
    var anchorName: String? = null
    var anchorAvatar: String? = null
    var liveRoomId: String? = null
    var topCategoryId: String? = null
    var giftId: Int? = null
    var giftBackground: String? = null
    var giftBackgroundMd5: String? = null

    /** The banner background's local file, set once it is downloaded. */
    var rocketBgPath: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        recUid = data.getString("recUid")
        traceId = data.getString("traceId")
        rocketGiftName = data.getString("rocketGiftName")
        rocketGiftIcon = data.getString("rocketGiftIcon")
        rocketGiftCount = data.getInteger("rocketGiftCount")
        rocketGiftHitCount = data.getInteger("rocketGiftHitCount")
        rocketGiftLevel = data.getInteger("rocketGiftLevel")
        rocketSchemeUrl = data.getString("rocketSchemeUrl")
        anchorName = data.getString("anchorName")
        anchorAvatar = data.getString("anchorAvatar")
        liveRoomId = data.getString("liveRoomId")
        topCategoryId = data.getString("topCategoryId")
        giftId = data.getInteger("giftId")
        giftBackground = data.getString("giftBackground")
        giftBackgroundMd5 = data.getString("giftBackgroundMd5")
    }
}
