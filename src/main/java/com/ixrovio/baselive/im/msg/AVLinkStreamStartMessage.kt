/*
 * Parses a stream-start room message (type 11496) from JSON into a stream URL, stream id and game
 * code, each set to an empty string when missing. It also reads an optional PK payload and, only
 * for the SHARK game code, a gift payload.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse
import com.velvatra.sona.data.entity.PKInfo

class AVLinkStreamStartMessage : AbsCRoomMessage(11496) {

    var streamUrl: String = ""

    var streamId: String = ""

    // 游戏Code 当 `gameCode` == `SHARK`时，字段`giftInfo`有效
    var gameCode: String = ""

    // pkInfo可能是null
    var pkInfo: PKInfo? = null

    // 游戏专属 可能是null
    var biscuitGift: SharkGiftInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        streamUrl = data.getString("streamUrl") ?: ""
        gameCode = data.getString("gameCode") ?: ""
        streamId = data.getString("streamId") ?: ""
        // The match is case-sensitive; for any other code biscuitGift is not touched, so it stays
        // null on a fresh instance.
        if (gameCode == "SHARK") {
            data.getString("giftInfo")?.let {
                biscuitGift = this.parse(it, SharkGiftInfo::class.java)
            }
        }
        data.getString("pkInfo")?.let {
            pkInfo = this.parse(it, PKInfo::class.java)
        }
    }

    override fun needFilter(): Boolean = true
}
