/*
 * Carries a game award as a room message of type 10232; parseData turns the whole data object into
 * one GameAwardInfo for the award dialog.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse
import kotlinx.android.parcel.Parcelize

/**
 * 赏金贝奖励中奖消息（类型 10232）
 */
class GameAwardMessage : AbsCRoomMessage(10232) {
    /**
     * Starts as an empty GameAwardInfo, so readers see defaults before parseData runs.
     */
    var info: GameAwardInfo = GameAwardInfo()

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Writes the whole data object back to JSON text and maps it onto GameAwardInfo through
        // the parse extension, replacing the default.
        info = parse(data.toJSONString(), GameAwardInfo::class.java)
    }

    /** The award as the game award dialog shows it. */
    @Parcelize
    data class GameAwardInfo(
        var title: String? = null,
        var rewards: List<GameAwardReward> = emptyList(),
        var btnDesc: String? = null,
        var bubbleString: String? = null,
        var bottomContent: String? = null,
        var received: Boolean? = null,
        var jumpTaskString: String? = null,
        var jumpTaskUrl: String? = null,
        var jumpEdenUrl: String? = null,
        var gamePlay: Int? = null
    ) : Parcelable

    @Parcelize
    data class GameAwardReward(var icon: String? = null, var name: String? = null) : Parcelable
}
