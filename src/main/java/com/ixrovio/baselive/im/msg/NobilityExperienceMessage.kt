/*
 * Turns room message type 11490, the use of a nobility trial card, into a chat line. parseData
 * fills the sender from the nested userInfo object, then reads the noble name, the level and the
 * card days. build then renders these into the inherited content as a styled span, so parseData
 * must run before build. getItemType returns 1 and needFilter returns false.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Desc: 贵族体验卡使用
 */
class NobilityExperienceMessage : AbsCRoomMessage(11490) {

    /**
     * 体验卡房间ID
     */
    var liveRoomId: String? = ""

    /**
     * 贵族的昵称 如：金爵
     */
    var nobleName: String? = ""

    /**
     * 贵族等级
     */
    var nobleLevel: Int? = 0

    /**
     * 贵族体验卡天数
     */
    var leaseDays: Int? = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8370, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17272)
        super.parseData(data)
        // Any exception in this block is caught and dropped. Fields assigned before the failing
        // read keep their new values, and the rest keep their earlier ones.
        try {
            val userInfo = data.getJSONObject("userInfo")
            // Without userInfo, the sender fields keep whatever the base parse left.
            if (userInfo != null) {
                uid = userInfo.getString("uid")
                avatar = userInfo.getString("avatar")
                username = userInfo.getString("username")
            }
            nobleName = data.getString("nobleName")
            // getIntValue turns a missing nobleLevel or leaseDays into 0, so both are non-null
            // after this point.
            nobleLevel = data.getIntValue("nobleLevel")
            leaseDays = data.getIntValue("leaseDays")
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(17272)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8370, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(17276)
        super.build(richFormat)
        val spanUtils = SpanUtils()
        buildName(spanUtils, "$username ", uid)
        // With nobleName 金爵 and leaseDays 7, this appends 在本房间使用金爵贵族体验卡(7天) after the name, in the
        // system message color.
        spanUtils.append("在本房间使用" + nobleName + "贵族体验卡(" + leaseDays + "天)")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        content = spanUtils.create()
        AppMethodBeat.o(17276)
        return this
    }

    override fun needFilter(): Boolean {
        return false
    }

    override fun getItemType(): Int {
        return 1
    }

}
