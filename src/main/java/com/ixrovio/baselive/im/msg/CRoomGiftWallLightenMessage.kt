/*
 * Notice that a user lit up a gift wall. parseData adds labelName on top of the shared
 * gift-playing fields. build renders a system-colored congratulation line made of the user name,
 * the label and a trailing icon from buildWantIcon.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 礼物墙点亮消息
 */
class CRoomGiftWallLightenMessage : AbsGiftPlayingMethodMessage(11536) {
    var labelName: String? = null  //标签名

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8200, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11726)
        super.parseData(data)
        labelName = data.getString("labelName")
        AppMethodBeat.o(11726)
    }

    /**
     * Unlike the upgrade message, this build leaves the richFormat flag untouched and passes uid
     * to buildName. The name is padded with a space on each side so it stands apart from the
     * surrounding system text.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8200, 1)
        if (dispatch.isSupported) {
            return dispatch.result as CRoomMessage
        }
        AppMethodBeat.i(11728)
        val builder = SpanUtils()
        builder.append("系统提示：恭喜")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        buildName(builder, " $username ", uid)
        builder.append("拼满礼物墙点亮$labelName")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        buildWantIcon(builder)

        content = builder.create()
        AppMethodBeat.o(11728)
        return this
    }
}
