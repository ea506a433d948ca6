/*
 * Renders a lucky-dial win event, message type 11498, as a public-screen line. parseData reads
 * labels, name color, username, award text, jumpScheme, anchor uid and avatar from the JSON. build
 * calls super.build, stores a name-only span in userPack when rich format is asked for, and then
 * writes content as the name, a fixed phrase and the award text. An award image line is appended
 * only when the viewer is not the anchor. parseData has to run first, because build reads only
 * those parsed fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 幸运转盘中奖的公屏消息
 */
class LuckyDialMiddleAwardMessage : AbsCRoomMessage(11498) {

    var awards: String? = null

    var jumpScheme: String? = null

    var anchorUid: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8363, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17020)
        super.parseData(data)
        // Labels are parsed before the name fields, alongside the base fields read by
        // super.parseData.
        parseLabelList(data)
        nameColor = data.getString("nameColor")
        username = data.getString("username")
        awards = data.getString("awards")
        jumpScheme = data.getString("jumpScheme")
        anchorUid = data.getString("anchorUid")
        avatar = data.getString("avatar")
        AppMethodBeat.o(17020)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8363, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(17021)
        super.build(richFormat)

        // When richFormat is false, userPack is not touched here and keeps whatever value it
        // already had.
        if (richFormat) {
            val properties = SpanUtils()
            buildName(properties, username)
            userPack = properties.create()
        }

        val spanUtils = SpanUtils()
        // uid is passed with the name here, unlike the userPack span above.
        buildName(spanUtils, username + ": ", uid)
        spanUtils.append("从星星乐园中开出 ")
        spanUtils.append(awards.orEmpty())
        // The exception message color is set right after the award text is appended.
        spanUtils.setForegroundColor(LiveColorHelper.exceptionMsgColor)

        // 主播本人不展示领奖入口
        if (!LiveUserManager.getInstance().isCurrentUser(anchorUid)) {
            // The newline puts the award image on its own line.
            spanUtils.append("\n")

            this.buildContentImg(spanUtils, R.drawable.base_live_me_take_awrad_icon, 10270, jumpScheme.orEmpty(), 74f, 20f)
        }

        // content is assigned last, so it includes the image only when the anchor check passed.
        content = spanUtils.create()

        AppMethodBeat.o(17021)
        return this
    }

}
