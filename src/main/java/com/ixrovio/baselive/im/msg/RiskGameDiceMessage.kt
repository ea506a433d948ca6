/*
 * Parses a type 11454 dice-roll message into the game id, the roll's start and target positions,
 * its result and source, the round-end flag and the host uid. It adds no build step of its own and
 * returns true from needFilter.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 大战房用户掷骰子
 */
class RiskGameDiceMessage : AbsCRoomMessage(11454) {
    /**
     * 游戏内id
     */
    var adventureId = 0

    /**
     * 当前位置
     */
    var currentIndex = 0

    /**
     * 前进到的位置
     */
    var forwardIndex = 0

    /**
     * 掷出的点数
     */
    var point = 0

    /**
     * 掷骰子来源
     */
    var source = 0

    /**
     * 本局是否结束
     */
    var isEnd = false

    /**
     * 主持人uid
     */
    var anchorUid: String? = ""

    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8410, 0).isSupported) {
            AppMethodBeat.i(18364)
            super.parseData(data)
            uid = data.getString("uid")
            anchorUid = data.getString("anchorUid")
            adventureId = data.getIntValue("adventureId")
            currentIndex = data.getIntValue("currentIndex")
            forwardIndex = data.getIntValue("forwardIndex")
            point = data.getIntValue("point")
            source = data.getIntValue("source")
            // Missing numeric keys read as 0 and a missing isEnd reads as false, so an absent flag
            // is treated as the round not having ended.
            isEnd = data.getBooleanValue("isEnd")
            AppMethodBeat.o(18364)
        }
    }

    override fun needFilter(): Boolean = true
}
