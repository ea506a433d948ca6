/*
 * Represents a sign-up for the strawberry game, code 11443. parseData copies the user, name
 * colour, text, labels and sign-up count from the top level of the JSON; build then styles them,
 * with the layout depending on richFormat.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 *
 * 报名草莓游戏
 */
class StrawberryApplyMessage : AbsCRoomMessage(11443) {
    /**
     * 有效的报名人数
     */
    var count = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8457, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19063)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        content = data.getString("content")
        // Labels are parsed from the same top-level object as the other fields.
        parseLabelList(data)
        count = data.getIntValue("count")
        AppMethodBeat.o(19063)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8457, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(19065)
        super.build(richFormat)
        // Falls back to a default sign-up text so the content!! calls below cannot fail.
        if (content == null) {
            content = "报名喂草莓游戏"
        }
        // Rich format splits the name into userPack and leaves content as the coloured text alone;
        // plain format puts the name, a space and the text into one span.
        if (richFormat) {
            var span = SpanUtils()
            buildName(span, username)
            userPack = span.create()

            span = SpanUtils()
            span.append(content!!).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = span.create()
        } else {
            val span = SpanUtils()
            buildName(span, "$username ")
            span.append(content!!).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = span.create()
        }
        AppMethodBeat.o(19065)
        return this
    }
}
