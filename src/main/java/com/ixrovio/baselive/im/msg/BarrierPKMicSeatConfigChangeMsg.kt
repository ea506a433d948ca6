/*
 * Carries a mic-seat configuration change under type code 11527, holding seat lists for this room
 * and the other room plus a game code.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse
import kotlinx.android.parcel.Parcelize

/**
 * Desc     : 麦位配置变更消息
 */
class BarrierPKMicSeatConfigChangeMsg : AbsCRoomMessage(11527) {
    var barrierInfo: BarrierInfo? = null
    var gameCode: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // barrierInfo is replaced only when the payload holds that key; otherwise it keeps its
        // earlier value.
        data.getString("barrierInfo")?.let {
            barrierInfo = parse(it, BarrierInfo::class.java)
        }
        // gameCode becomes null when the key is missing.
        gameCode = data.getString("gameCode")
    }

    override fun needFilter() = true

    @Parcelize
    data class BarrierInfo(
        var myRoomSeatList: List<String>? = null,
        var otherRoomSeatList: List<String>? = null
    ) : Parcelable
}
