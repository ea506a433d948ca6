/*
 * Turns a generic system room message into a span. parseData keeps the businessMap object and
 * parses the HTML text field with HtmlParser and CustomTagHandler, and build exposes that span as
 * the content whatever richFormat is. appendContent hands business data and a span to
 * CommonMsgAppendUtils with optional callbacks.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.utils.CommonMsgAppendUtils
import com.velvatra.richtext.CustomTagHandler
import com.velvatra.richtext.HtmlParser
import com.velvatra.util.log.LogUtil

/**
 *describe：通用系统消息类型
 */
class CommonRoomMessage : AbsCRoomMessage(12000) {
    var businessMap: JSONObject? = null
    var spannable: SpannableStringBuilder? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        LogUtil.error("[CommonRoomMessage]${data.toJSONString()}")
        businessMap = data.getJSONObject("businessMap")
        // The cast needs fromHtml to return a SpannableStringBuilder; a missing text key leaves
        // spannable null.
        spannable = data.getString("text")?.let {
            HtmlParser.fromHtml(it, null, CustomTagHandler())
        } as SpannableStringBuilder?
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        content = spannable
        return this
    }

    fun appendContent(
        businessMap: JSONObject?, spannable: SpannableStringBuilder?,
        reViewInvalidateCallback: (() -> Unit)? = null,
        callbackDrawable: ((Drawable) -> Unit)? = null
    ): SpannableStringBuilder {
        // An empty builder is returned when the helper yields null, so callers always get a
        // non-null span.
        return CommonMsgAppendUtils(reViewInvalidateCallback, callbackDrawable).appendContent(
            businessMap,
            spannable
        ) ?: SpannableStringBuilder()
    }
}
