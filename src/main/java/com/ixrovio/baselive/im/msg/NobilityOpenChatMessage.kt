/*
 * Turns room message type 11475, a nobility purchase or renewal, into two styled spans. parseData
 * reads the buyer, the receiving user, the open type, the scheme, the noble name, the room id, the
 * level and a noble icon taken from the label list. build renders the headline into the inherited
 * content, and the noble title plus an icon into secondContent. Its wording depends on those
 * parsed fields and on the current room id from IMSdk. getItemType returns 1 and needFilter
 * returns false.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Desc: 贵族开通续费
 */
class NobilityOpenChatMessage : AbsCRoomMessage(11475) {

    /**
     * 开通的类型 0：开通 1：续费
     */
    var openType: Int? = null

    /**
     * 开通的房间ID，为空表示全平台
     */
    var liveRoomId: String? = ""

    /**
     * 开通的贵族的昵称 如：金爵
     */
    var nobleName: String? = ""

    /**
     * 贵族等级
     */
    var nobleLevel: Int? = 0

    /**
     * 接收方用户
     */
    var receiveUid: String? = null
    var receiveName: String? = null

    var scheme: String? = ""
    var nobleIcon: String? = null

    /**
     * Only build assigns this field in the shown code, so it stays empty until build has run.
     */
    var secondContent: CharSequence = ""
        set(value) {
            // The setter goes through the same patch check as the methods. When the call is
            // supported, the assignment is skipped and the old value remains.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 8371, 0).isSupported) {
                return
            }
            AppMethodBeat.i(17322)
            field = value
            AppMethodBeat.o(17322)
        }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8371, 1).isSupported) {
            return
        }
        AppMethodBeat.i(17323)
        super.parseData(data)
        try {
            val userInfo = data.getJSONObject("userInfo")
            if (userInfo != null) {
                uid = userInfo.getString("uid")
                avatar = userInfo.getString("avatar")
                username = userInfo.getString("username")
            }

            // receiveUserInfo supplies the name and uid that build shows when the room id differs
            // from the current room.
            val receiveUserInfo = data.getJSONObject("receiveUserInfo")
            if (receiveUserInfo != null) {
                receiveUid = receiveUserInfo.getString("uid")
                receiveName = receiveUserInfo.getString("username")
            }
            // getIntValue turns a missing openType into 0, which build renders as 开通了.
            openType = data.getIntValue("openType")
            scheme = data.getString("scheme")
            nobleName = data.getString("nobleName")
            liveRoomId = data.getString("liveRoomId")
            nobleLevel = data.getIntValue("nobleLevel")
            // parseLabelList fills the inherited labelList. Once the icon has been taken from it,
            // the list is cleared if it is mutable, so these labels do not stay on the message.
            parseLabelList(data)
            // 类型为 11 的标签提供贵族图标
            labelList?.let {
                // Every label is scanned, so when several have type 11 the last one's url wins. A
                // type-11 label with no param sets nobleIcon back to null.
                for (userLabel in it) {
                    if (userLabel.type == 11) {
                        nobleIcon = userLabel.param?.url
                    }
                }
            }

            (labelList as? MutableList)?.clear()
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(17323)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8371, 2)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(17324)
        super.build(richFormat)
        val spanUtils = SpanUtils()
        spanUtils.append("恭喜 ").setForegroundColor(LiveColorHelper.systemMsgColor)
        buildName(spanUtils, username + " ", uid)
        // A null openType also selects 续费了, so only an explicit 0 gives 开通了.
        val actionText = if (openType != null && openType == 0) "开通了" else "续费了"
        // An empty or null room id yields 恭喜 name 开通了. The current room yields 恭喜 name 在本房间开通了.
        // Any other room yields 恭喜 name 在 receiver 的房间开通了.
        if (liveRoomId.isNullOrEmpty()) {
            spanUtils.append(actionText + " ").setForegroundColor(LiveColorHelper.systemMsgColor)
        } else {
            if (liveRoomId != null && liveRoomId == IMSdk.getInstance().liveRoomId) {
                spanUtils.append("在本房间" + actionText + " ").setForegroundColor(LiveColorHelper.systemMsgColor)
            } else {
                spanUtils.append("在 ").setForegroundColor(LiveColorHelper.systemMsgColor)
                buildName(spanUtils, "$receiveName ", receiveUid)
                spanUtils.append("的房间$actionText ").setForegroundColor(LiveColorHelper.systemMsgColor)
            }
        }
        content = spanUtils.create()

        val secondSpanUtils = SpanUtils()
        // The second span holds the noble title, for example 金爵贵族, in the exception color,
        // followed by an image. A null nobleLevel is passed as 0 to both builders.
        buildContent(secondSpanUtils, " $nobleName" + "贵族", LiveColorHelper.exceptionMsgColor, 11475, nobleLevel ?: 0)
        buildContentImg(secondSpanUtils, R.drawable.base_live_goin_yellow, 11475,
                nobleLevel ?: 0, 12f, 12f)
        secondContent = secondSpanUtils.create()

        AppMethodBeat.o(17324)
        return this
    }

    override fun needFilter(): Boolean {
        return false
    }

    override fun getItemType(): Int {
        return 1
    }

}
