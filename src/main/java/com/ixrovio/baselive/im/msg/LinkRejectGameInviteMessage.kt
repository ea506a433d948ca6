/*
 * Carries a rejected game-room invite: parseData runs the base parse, then overwrites uid and
 * reads gameInviteId, which becomes null when its key is absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 拒绝游戏房邀请
 */
class LinkRejectGameInviteMessage() : AbsCRoomMessage(10315) {
    var gameInviteId: String? = ""

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8350, 0).isSupported) return
        super.parseData(data)
        uid = data.getString("uid")
        gameInviteId = data.getString("gameInviteId")

    }

}
