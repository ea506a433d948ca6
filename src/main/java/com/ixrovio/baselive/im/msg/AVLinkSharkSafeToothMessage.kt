/*
 * Carries one user's safe-tooth announcement. parseData reads the tooth number and the sender's
 * profile fields without calling super.parseData. build then turns them into a line with the
 * sender's name followed by the tooth sentence in white. build also stores the bare sentence as
 * danmuText, so that copy has no name prefix.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 安全牙齿
 */
class AVLinkSharkSafeToothMessage : AbsCRoomMessage(10224) {
    var faceId = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8114, 0).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8453)
            field = value
            AppMethodBeat.o(8453)
        }
    var toothNo = 0

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8114, 1).takeIf { it.isSupported }?.run {
            return
        }
        AppMethodBeat.i(8455)
        faceId = data.getString("faceId") ?: ""
        // An absent toothNo reads as 0 and would be shown as tooth 0.
        toothNo = data.getIntValue("toothNo")
        // 设置用户信息
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        nameColor = data.getString("nameColor")
        avatarFrame = data.getString("avatarFrame")
        chatBubbles = data.getString("chatBubbles")
        // Label list parsing is handed to the base class with the same JSON object.
        parseLabelList(data)
        AppMethodBeat.o(8455)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8114, 2).takeIf { it.isSupported }?.run {
            return result as CRoomMessage
        }
        AppMethodBeat.i(8456)
        this.richFormat = false
        val content = "${toothNo}号是安全牙齿"
        val ssb = SpanUtils()
        // The name goes in with a trailing full-width colon. For username A and toothNo 3 this
        // gives "A：" followed by "3号是安全牙齿".
        buildName(ssb, "$username：")
        ssb.append(content).setForegroundColor(LiveColorHelper.whiteColor)
        this.content = ssb.create()
        // danmuText gets only the tooth sentence, without the username prefix.
        this.danmuText = content
        AppMethodBeat.o(8456)
        return this
    }

}
