/*
 * Decodes a link invite message, type code 10310, into inviter, invite and game details. It also
 * fills the inherited username and avatar and calls parseLabelList. parse is a public entry point
 * that runs parseData, with the same early return when PatchDispatcher reports isSupported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间连麦发起消息
 */
class LinkInviteMessage : AbsCRoomMessage(10310) {

    // 邀请人id
    var fromUid: String? = null

    // 邀请id
    var inviteId: String? = null

    // 邀请连麦游戏类型
    var gameCode: String? = null

    // 连麦邀请引导文字
    var inviteTip: String? = null

    var duration: Int = 0

    var sharkSwitch: Boolean? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8345, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15803)
        fromUid = data.getString("uid")
        // getLongValue turns a missing inviteId into 0, so inviteId becomes the string "0" rather
        // than null.
        inviteId = data.getLongValue("inviteId").toString()
        username = data.getString("username")
        avatar = data.getString("avatar")
        gameCode = data.getString("gameCode")
        parseLabelList(data)
        duration = data.getIntValue("duration")
        inviteTip = data.getString("inviteTip")
        // getBooleanValue gives false for a missing key, so sharkSwitch is never null after
        // parsing, even though the field allows null.
        sharkSwitch = data.getBooleanValue("sharkSwitch")
        AppMethodBeat.o(15803)
    }

    fun parse(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8345, 1).isSupported) {
            return
        }
        AppMethodBeat.i(15804)
        parseData(data)
        AppMethodBeat.o(15804)
    }

}
