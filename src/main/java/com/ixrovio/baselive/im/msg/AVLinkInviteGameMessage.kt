/*
 * Parses an in-link game invitation. After the base parse and the label list, it fills the
 * inherited username, avatar and uid fields, then the game fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 连麦互动游戏邀请 10314
 */
class AVLinkInviteGameMessage : AbsCRoomMessage(10314) {

    /**
     * These "" and 0 defaults hold only until parseData runs, because getString returns null for a
     * missing key and overwrites them.
     */
    var gameInviteId: String? = ""
    var duration: Long? = 0
    var gameCode: String? = ""
    var inviteTip: String? = ""
    var gameName: String? = ""
    var compatibleTip: String? = ""

    override fun parseData(data: JSONObject) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8104, 0)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8228)
        super.parseData(data)
        parseLabelList(data)
        username = data.getString("username")
        avatar = data.getString("avatar")
        uid = data.getString("uid")
        gameInviteId = data.getString("gameInviteId")
        // getLongValue gives 0 when the key is missing, so duration is never null after parsing.
        duration = data.getLongValue("duration")
        gameCode = data.getString("gameCode")
        inviteTip = data.getString("inviteTip")
        gameName = data.getString("gameName")
        compatibleTip = data.getString("compatibleTip")
        AppMethodBeat.o(8228)
    }

    override fun needFilter(): Boolean = true
}
