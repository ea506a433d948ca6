/*
 * Parses a link invitation into the sender, invite id, game code, duration, tip and a boolean
 * switch, and also sets the inherited username and avatar.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 连麦邀请消息 10214
 */
class AVLinkInviteMessage : AbsCRoomMessage(10214) {

    var fromUid: String? = null
    var inviteId: String? = null
    var gameCode: String? = null
    var duration: Int = 0
    var inviteTip: String? = null
    var sharkSwitch: Boolean? = null

    override fun parseData(data: JSONObject) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8105, 0)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8250)
        // The sender's id comes from the uid key.
        fromUid = data.getString("uid")
        // inviteId arrives as a number and is kept in its string form.
        inviteId = data.getLong("inviteId").toString()
        username = data.getString("username")
        avatar = data.getString("avatar")
        gameCode = data.getString("gameCode")
        parseLabelList(data)
        // getIntValue and getBooleanValue turn missing keys into 0 and false, so duration and
        // sharkSwitch hold concrete values even when the keys are absent.
        duration = data.getIntValue("duration")
        inviteTip = data.getString("inviteTip")
        sharkSwitch = data.getBooleanValue("sharkSwitch")
        AppMethodBeat.o(8250)
    }

    override fun needFilter(): Boolean = true
}
