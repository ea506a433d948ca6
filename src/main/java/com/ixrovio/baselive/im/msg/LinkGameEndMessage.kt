/*
 * Decodes a link game end message, type code 11543. gameCode, gameId and gameExt come from the top
 * level, while reason comes from inside gameExt. barrierTimeout combines reason and gameCode to
 * tell whether a barrier PK ended because preparation ran out of time.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkGameType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 *  连麦游戏结束消息
 */
class LinkGameEndMessage : AbsCRoomMessage(11543) {

    companion object {
        // 连麦超时代号
        private const val PREPARE_OVERTIME = "PREPARE_OVERTIME"
    }

    var gameCode: String? = ""

    var faceId: String? = ""

    var gameId: String? = ""

    var gameExt: JSONObject? = null

    var reason: String? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8343, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15653)
        super.parseData(data)
        gameCode = data.getString("gameCode")
        // faceId is taken from the streamUrl key, not from a faceId key.
        faceId = data.getString("streamUrl")
        gameId = data.getString("gameId")
        gameExt = data.getJSONObject("gameExt")
        reason = gameExt?.getString("reason")
        AppMethodBeat.o(15653)
    }

    /**
     *  障碍PK连麦是否因准备超时而结束
     */
    fun barrierTimeout(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8343, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(15656)
        // Both conditions must hold. A reason of PREPARE_OVERTIME with a flag PK gameCode gives
        // false, and so does a barrier PK that ended for any other reason.
        val timeoutFlag = reason == PREPARE_OVERTIME && gameCode == LinkGameType.BARRIER_PK.linkType
        AppMethodBeat.o(15656)
        return timeoutFlag
    }

}
