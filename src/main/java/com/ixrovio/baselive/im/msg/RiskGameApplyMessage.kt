/*
 * Turns a type 11451 application message into a chat line. parseData stores the applicant's
 * identity, labels, queue size and prompt, and build joins the name and prompt into coloured
 * spans. The prompt starts with a built-in default and is only replaced when the JSON carries
 * content. The methods and the contentTex setter defer to PatchDispatcher.dispatch first and skip
 * their body when it reports isSupported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 大战房申请
 */
class RiskGameApplyMessage : AbsCRoomMessage(11451) {

    var count = 0

    /**
     * 排队人数
     */
    var queueCount = 0

    /**
     * 提示语
     */
    var contentTex: String = "报名大冒险游戏"
        set(value) {
            // Writes pass through the dispatcher check, and when it reports isSupported the field
            // keeps its old value.
            if (!PatchDispatcher.dispatch(
                    arrayOf(value),
                    this,
                    false,
                    8409,
                    0
                ).isSupported
            ) {
                AppMethodBeat.i(18332)
                field = value
                AppMethodBeat.o(18332)
            }
        }

    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8409, 1)
                .isSupported
        ) {
            AppMethodBeat.i(18337)
            super.parseData(data)
            uid = data.getString("uid")
            avatar = data.getString("avatar")
            username = data.getString("username")
            nameColor = data.getString("nameColor")
            parseLabelList(data)
            queueCount = data.getIntValue("queueCount")
            // A missing content key keeps the current prompt rather than storing null; that prompt
            // is the default unless it was set earlier.
            contentTex = data.getString("content") ?: contentTex
            AppMethodBeat.o(18337)
        }
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchRedirect =
            PatchDispatcher.dispatch(
                arrayOf(java.lang.Boolean.valueOf(richFormat)),
                this,
                false,
                8409,
                2
            )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CRoomMessage
        }
        AppMethodBeat.i(18339)
        super.build(richFormat)
        // Both branches prefix the name to ": ". Rich format places it in userPack, apart from the
        // prompt, while plain format puts both into content.
        if (richFormat) {
            // 用户名
            val usernameSpan = SpanUtils()
            buildName(usernameSpan, "$username: ")
            userPack = usernameSpan.create()
            // 提示
            val spanUtils = SpanUtils()
            spanUtils.append(contentTex).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = spanUtils.create()
        } else {
            val spanUtils = SpanUtils()
            buildName(spanUtils, "$username: ")
            spanUtils.append(contentTex).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = spanUtils.create()
        }
        AppMethodBeat.o(18339)
        return this
    }
}
