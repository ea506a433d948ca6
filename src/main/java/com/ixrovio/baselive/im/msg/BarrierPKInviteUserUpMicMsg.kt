/*
 * Reads the message inviting a user up to a mic seat: the inviting user, invite id and tip, the
 * game, duration, type and seat id.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.user.model.UnContractGameInfo
import com.velvatra.avenger.base.PatchDispatcher

class BarrierPKInviteUserUpMicMsg : AbsCRoomMessage(10302){

    var inviteId :String? = ""
    var inviteTip :String? = ""
    var game :UnContractGameInfo? = null
    var duration :Long? = 0L
    var type :Int? = 0
    var seatId :String? = ""

    public override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(data),
                this, false, 8153, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(9869)
        super.parseData(data)
       // uid, username and avatar are inherited fields. They are set again from this message's own
       // keys after super.parseData, overwriting whatever the base parse stored.
       uid = data.getString("uid")
       username =  data.getString("username")
       avatar =  data.getString("avatar")

        inviteId = data.getString("inviteId")
        inviteTip = data.getString("inviteTip")
        duration = data.getLongValue("duration")
        type = data.getIntValue("type")
        seatId =  data.getString("seatId")
        // game stays null when the key is absent.
        data.getString("game")?.let{ game = parse(it, UnContractGameInfo::class.java) }
        // The inherited parseLabelList runs last, reading from the same JSON object.
        parseLabelList(data)
        AppMethodBeat.o(9869)
    }

    override fun needFilter(): Boolean = true
}
