/*
 * Turns a room message of code 11533 into a system notice about a new user's assist on the energy
 * ranking. parseData copies the type, text and optional user info from the JSON; build then
 * assembles the styled line from those fields, so it relies on parseData having run first.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class StmNewUserPowerGiftMessage : AbsCRoomMessage(11533) {
    var businessType: Int? = 0
    var depict: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8455, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19047)
        super.parseData(data)
        // Stored as businessType; build later passes the base type field, not this one.
        businessType = data.getIntValue("type")
        depict = data.getString("depict")

        // Only when a userInfo object is present do its username and uid replace the current
        // values.
        data.getJSONObject("userInfo")?.let {
            username = it.getString("username")
            uid = it.getString("uid")
        }
        AppMethodBeat.o(19047)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8455, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(19049)
        val span = SpanUtils()
        span.append("系统提示：萌新用户 ")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        buildName(span, username.toString(), uid)
        span.append(" 完成了能量源榜单的助攻，快快感谢TA吧～\n").setForegroundColor(LiveColorHelper.systemMsgColor)
        // Appends an image entry built from the drawable, the message type and depict, with 74f
        // and 20f passed through unchanged.
        buildContentImg(span, R.drawable.base_live_look_strategy, type, depict.orEmpty(), 74f, 20f)

        content = span.create()
        AppMethodBeat.o(19049)
        return this
    }
}
