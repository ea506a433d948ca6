package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse

/**
 * 礼物爆灯（类型 11467）: the gift that lit the highlight (its image, price, id and type), what the
 * highlight shows (its background image, the meteor animation type), its priority against a
 * highlight already on screen, and the game and highlight type it is tracked under. The room
 * writes the downloaded files' paths into `path`.
 */
class GiftHighLightMessage : AbsCRoomMessage(11467) {

    var priority: Int = 0
    var gameType: Int = 0
    var highLightType: Int? = null
    var giftHighLightInfo: GiftHighLightInfo? = null
    var show: HighLightShow? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // A malformed payload leaves the fields empty; the room drops a highlight without images.
        runCatching {
            val payload = parse(data.toString(), Payload::class.java)
            priority = payload.priority
            gameType = payload.gameType
            highLightType = payload.highLightType
            giftHighLightInfo = payload.giftHighLightInfo
            show = payload.show
        }
    }

    private class Payload(
        val priority: Int = 0,
        val gameType: Int = 0,
        val highLightType: Int? = null,
        val giftHighLightInfo: GiftHighLightInfo? = null,
        val show: HighLightShow? = null
    )

    class GiftHighLightInfo(
        var giftId: String? = null,
        var giftType: Int? = null,
        var img: String? = null,
        var diamond: Int = 0,
        var path: String? = null
    )

    class HighLightShow(
        var showImgUrl: String? = null,
        var animationType: Int = 0,
        var path: String? = null
    ) {
        /** An SVGA background plays as an animation, any other image shows as it is. */
        fun highlightImageType(): HighLightImageType =
            if (showImgUrl.orEmpty().lowercase().endsWith(".svga")) HighLightImageType.SVGA else HighLightImageType.PNG
    }

    enum class HighLightImageType { PNG, SVGA }
}
