/*
 * Turns a room-share event into a chat line. parseData reads the sender's identity, level icons
 * and labels, and build renders the name plus the fixed "分享了直播间" text in the exception-message
 * color. Each method first offers the call to PatchDispatcher and returns early when it reports
 * support, which also skips the AppMethodBeat pair. build reads username, so parseData has to run
 * first.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 直播间内分享消息
 */
open class CRoomShareMessage(type: Int = 11204) : AbsCRoomMessage(type) {


    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8228, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12231)
        // The parent parse runs first, so the assignments below win over any value it set for the
        // same fields.
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isOwner = data.getBooleanValue("isOwner")
        nameColor = data.getString("nameColor")
        parseLabelList(data)

        // Fallback keys fill only empty values. A payload with "name":"A" and no "username" ends
        // with username "A". If both keys are missing, username stays null.
        if (TextUtils.isEmpty(username))
            username = data.getString("name")
        if (TextUtils.isEmpty(levelIcon))
            levelIcon = data.getString("vipLevel")
        if (TextUtils.isEmpty(anchorLevelIcon))
            anchorLevelIcon = data.getString("anchorVipLevel")
        AppMethodBeat.o(12231)
    }


    /**
     * 构建消息的文案
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8228, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(12232)
        super.build(richFormat)
        // In rich mode the name goes to userPack and content holds only the action text. In plain
        // mode the name, a trailing space and the text form one content span, and userPack is left
        // as the parent build set it.
        if (richFormat) {
            val nameBuilder: SpanUtils = SpanUtils()
            buildName(nameBuilder, username)
            userPack = nameBuilder.create()
            val builder = SpanUtils()
            builder.append("分享了直播间").setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = builder.create()
        } else {
            val builder = SpanUtils()
            buildName(builder, "$username ")
            builder.append("分享了直播间").setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = builder.create()
        }
        AppMethodBeat.o(12232)
        return this
    }
}
