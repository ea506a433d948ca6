/*
 * Represents a use of the see-through lens in the shark game. parseData fills the base fields,
 * then faceId, success, the room id and the JSON-encoded rewardUser and rank. build renders the
 * reward user's name and a fixed notice. needFilter decides for each viewer, using success,
 * currentLiveRoomId and rewardUser, so it only gives a meaningful answer after parseData has run.
 * The open class takes a type code that defaults to 11492, so a subclass can reuse this parsing
 * under another code.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 使用透视镜
 */
open class AVLinkSharkSendGiftMessage(type: Int = 11492) : AbsCRoomMessage(type) {
    var faceId = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8115, 0).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8463)
            field = value
            AppMethodBeat.o(8463)
        }
    var currentLiveRoomId = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8115, 1).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8464)
            field = value
            AppMethodBeat.o(8464)
        }

    var rewardUser: SharkUserInfo? = null
    var success = false
    var rank: Array<SharkRankData>? = null
    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8115, 2).takeIf { it.isSupported }?.run {
            return
        }
        AppMethodBeat.i(8466)
        // The base fields are parsed first, and the subclass fields below are then set from the
        // same JSON.
        super.parseData(data)
        faceId = data.getString("faceId") ?: ""
        success = data.getBooleanValue("success")
        currentLiveRoomId = data.getString("currentLiveRoomId") ?: ""
        // rewardUser
        data.getString("rewardUser")?.run {
            // rewardUser arrives as a JSON string and is passed to the parse extension with its
            // target class. When the key is absent, the field keeps its earlier value.
            rewardUser = this@AVLinkSharkSendGiftMessage.parse(this, SharkUserInfo::class.java)
        }
        // rank
        data.getString("rank")?.run {
            // rank is decoded as an array of SharkRankData, in the order the JSON holds it.
            rank = this@AVLinkSharkSendGiftMessage.parse(this, Array<SharkRankData>::class.java)
        }
        AppMethodBeat.o(8466)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8115, 3).takeIf { it.isSupported }?.run {
            return result as CRoomMessage
        }
        AppMethodBeat.i(8468)
        this.richFormat = false
        val ssp = SpanUtils()
        // buildName receives the reward user's name with a trailing space, ahead of the notice
        // text.
        buildName(ssp, "${rewardUser?.username} ")
        ssp.append("使用了透视镜，知晓了一颗安全牙齿~")
                .setForegroundColor(LiveColorHelper.exceptionMsgColor)
        this.content = ssp.create()
        AppMethodBeat.o(8468)
        return this
    }

    override fun needFilter(): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8115, 4).takeIf { it.isSupported }?.run {
            return result as Boolean
        }
        AppMethodBeat.i(8469)
        // 同一直播间且成功时，只有获奖用户本人过滤
        val result = if (success && TextUtils.equals(currentLiveRoomId, IMSdk.getInstance().liveRoomId)) {
            // For example, with success true, both room ids R1, a rewardUser uid of U2 and a
            // current user of U1, this gives false. A null rewardUser passes an empty uid to
            // isCurrentUser.
            LiveUserManager.getInstance().isCurrentUser(rewardUser?.uid ?: "")
        } else {
            true
        }
        AppMethodBeat.o(8469)
        return result
    }

}
