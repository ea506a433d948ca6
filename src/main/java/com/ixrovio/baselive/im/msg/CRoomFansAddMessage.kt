/*
 * Parses a type-11424 fans-join message: parseData reads the user fields and the raw text, and
 * build turns them into spans colored with exceptionMsgColor. In rich mode the name goes into
 * userPack and the text alone into content; otherwise the name and the text share one content
 * line.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 加入守护团
 */
class CRoomFansAddMessage : AbsCRoomMessage(11424) {
    var rawContentText: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8188, 0).isSupported) return
        AppMethodBeat.i(11367)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        // build dereferences this with !!, so the payload must carry a text value before build
        // runs.
        rawContentText = data.getString("text")
        nameColor = data.getString("nameColor")
        userId = data.getString("userId")
        parseLabelList(data)
        AppMethodBeat.o(11367)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 8188, 1)
        if (result.isSupported)
            return result.result as CRoomMessage
        AppMethodBeat.i(11369)
        // This is stored as passed, and it decides which of the two layouts below is built.
        this.richFormat = richFormat
        if (richFormat) {
            // 填充 userPack & content
            val userPackSsb = SpanUtils()
            buildName(userPackSsb, username)
            userPack = userPackSsb.create()
            val contentSsb = SpanUtils()
            contentSsb.append(rawContentText!!).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = contentSsb.create()
        } else {
            val ssb = SpanUtils()
            buildName(ssb, username)
            ssb.append(rawContentText!!).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = ssb.create()
        }
        AppMethodBeat.o(11369)
        return this
    }
}
