/*
 * Decodes a link game start message, type code 11542, and keeps game-specific detail for the game
 * that gameCode names. parseData reads the common fields first, then matches gameCode against the
 * LinkGameType link types. It fills at most one of pkInfo, word, biscuitGift, barrierInfo or
 * flagPKInfo, and the rest stay null. gameBeginTip picks a status text based on initiator.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.extension.toLongOrZero
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.sona.data.entity.PKInfo

/**
 * 连麦游戏开始消息
 */
class LinkGameBeginMessage : AbsCRoomMessage(11542) {

    var gameCode: String? = ""

    /**
     * getLong in parseData replaces the 0L default with null when startTime is absent.
     */
    var startTime: Long? = 0L

    var faceId: String? = ""

    var gameId: String? = ""

    var gameExt: JSONObject? = null

    var initiator: String? = ""

    // pk信息
    var pkInfo: PKInfo? = null

    // topic信息
    var word: String? = null

    // shark信息
    var biscuitGift: SharkGiftInfo? = null

    // 障碍pk信息
    var barrierInfo: LinkBarrierInfo? = null

    // 夺旗PK信息
    var flagPKInfo: FlagPKStageInfo? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8341, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15507)
        super.parseData(data)
        gameCode = data.getString("gameCode")
        startTime = data.getLong("startTime")
        faceId = data.getString("faceId")
        gameId = data.getString("gameId")
        gameExt = data.getJSONObject("gameExt")
        initiator = data.getString("initiator")
        // A null or unknown gameCode matches no branch, so every game-specific field stays null.
        when (gameCode) {
            LinkGameType.PK.linkType -> {
                // gameExt is read again as JSON text and parsed into LivePKInfo. Its buff info and
                // duration, together with startTime as beginTime, build the PKInfo. Nothing is set
                // when the text or the parse result is null.
                val pkInfoContent = data.getString("gameExt")?.let { parse(it, LivePKInfo::class.java) }
                if (pkInfoContent != null) {
                    pkInfo = PKInfo(
                            pkBuffs = pkInfoContent.pkBuffInfo,
                            duration = pkInfoContent.duration,
                            beginTime = startTime.toLongOrZero
                    )
                }
            }
            LinkGameType.TOPIC.linkType -> {
                word = gameExt?.getString("word")
            }
            LinkGameType.SHARK.linkType -> {
                // The nested giftInfo object is turned back into JSON text for parse; if gameExt
                // or giftInfo is missing, parse receives null.
                biscuitGift = parse(gameExt?.getJSONObject("giftInfo")?.toJSONString(), SharkGiftInfo::class.java)
            }
            LinkGameType.BARRIER_PK.linkType -> {
                data.getString("gameExt")?.let { barrierInfo = parse(it, LinkBarrierInfo::class.java) }
            }
            LinkGameType.FLAG_PK.linkType -> {
                data.getString("gameExt")?.let { flagPKInfo = parse(it, FlagPKStageInfo::class.java) }
            }
        }
        AppMethodBeat.o(15507)
    }

    fun gameBeginTip(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8341, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(15509)
        // When initiator passes isLiveUser, the text says the invitation was accepted and entry is
        // in progress; otherwise it says the invitation succeeded.
        val tip = if (isLiveUser(initiator)) {
            "已接受邀请,正在进入..."
        } else {
            "邀请成功,正在进入..."
        }
        AppMethodBeat.o(15509)
        return tip
    }

}
