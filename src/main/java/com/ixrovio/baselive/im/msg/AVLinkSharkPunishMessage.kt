/*
 * Holds the outcome of a shark-game punishment. parseData reads faceId and three flags from the
 * JSON without calling super.parseData, and needFilter returns true unconditionally.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 惩罚
 */
class AVLinkSharkPunishMessage : AbsCRoomMessage(10226) {
    var faceId = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8113, 0).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8439)
            field = value
            AppMethodBeat.o(8439)
        }
    var result = false
    var normalEnd = false
    var hasRedPacket = false

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8113, 1).takeIf { it.isSupported }?.run {
            return
        }
        AppMethodBeat.i(8440)
        faceId = data.getString("faceId") ?: ""
        // getBooleanValue gives false for absent keys, so result, normalEnd and hasRedPacket all
        // default to false.
        result = data.getBooleanValue("result")
        normalEnd = data.getBooleanValue("normalEnd")
        // The JSON key is spelled hasRedpacket, with a lowercase p, unlike the property name.
        hasRedPacket = data.getBooleanValue("hasRedpacket")
        AppMethodBeat.o(8440)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
