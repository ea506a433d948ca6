/*
 * Turns a type 11431 queue-application message into a chat notice. parseData copies the sender's
 * identity fields, labels and apply prompt from the JSON, and build renders them into spans.
 * parseData must run first, because build reads username and rawContentText. Each method asks
 * PatchDispatcher.dispatch first and skips its own body when that reports isSupported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 大语音房队列申请 用户在队上
 *
 */
class RTPRequestUserMessage : AbsCRoomMessage(11431) {
    var gender = 0


    var showNo: String? = ""
    var applyCount: Int = 0
    var linkId: Long = 0


    /**
     * 申请提示语
     */
    var rawContentText: String? = ""

    /**
     * fastjson's getString gives null for a missing key, while getIntValue and getLongValue give
     * 0. An absent gender, linkId or applyCount therefore reads as zero.
     */
    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8400, 0).isSupported) {
            AppMethodBeat.i(18150)
            super.parseData(data)
            uid = data.getString("uid")
            userId = data.getString("userId")
            username = data.getString("username")
            avatar = data.getString("avatar")
            nameColor = data.getString("nameColor")
            parseLabelList(data)
            showNo = data.getString("showNo")
            gender = data.getIntValue("gender")
            rawContentText = data.getString("content")
            linkId = data.getLongValue("linkId")
            applyCount = data.getIntValue("applyCount")
            AppMethodBeat.o(18150)
        }
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(java.lang.Boolean.valueOf(richFormat)), this, false, 8400, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CRoomMessage
        }
        AppMethodBeat.i(18151)
        super.build(richFormat)

        // In rich format the name and the prompt go into separate spans, userPack and content.
        // Otherwise both share one content span, and a space is appended to the name so it does
        // not run into the prompt; orEmpty turns a null prompt into empty text.
        if (richFormat) {
            // 用户名
            val usernameSpan = SpanUtils()
            buildName(usernameSpan, username)
            userPack = usernameSpan.create()
            // 提示
            var spanUtils = SpanUtils()
            spanUtils.append(rawContentText.orEmpty()).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = spanUtils.create()
        } else {
            var spanUtils = SpanUtils()
            buildName(spanUtils, "$username ")
            spanUtils.append(rawContentText.orEmpty()).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = spanUtils.create()
        }
        AppMethodBeat.o(18151)
        return this
    }
}
