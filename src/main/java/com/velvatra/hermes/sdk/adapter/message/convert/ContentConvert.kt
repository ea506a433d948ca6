/*
 * Converts message content between the stored form and the form shown to users. Only type code 0
 * is changed, and every other type passes through untouched.
 */
package com.velvatra.hermes.sdk.adapter.message.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.logger.HLogUtil
import org.json.JSONObject

/**
 * 消息内容转换的区分
 * 发送时，需要进行简单的转换
 * 取出消息时，也需要转换
 */
object ContentConvert {

    /** 从服务器传递过来的消息内容 -->客户端展示
     */
    fun parseContent(messageType: Int, content: String): String? {
        AppMethodBeat.i(28344)
        if (messageType == 0) {
            try {
                val jsonObject = JSONObject(content)
                // For {"msg":"hi"} this returns hi. Valid JSON without msg returns the whole
                // input, and non-JSON text throws, is logged and falls through to return the
                // content unchanged.
                val text = jsonObject.optString("msg", content)
                AppMethodBeat.o(28344)
                return text
            } catch (exception: Exception) {
                HLogUtil.logInfo("ContentConvert", "HMMessage content = $content, e = ${exception.message}")
            }
        }

        AppMethodBeat.o(28344)
        return content
    }

    /** 客户端发送时的转换
     */
    fun wrapContent(messageType: Int, content: String?): String? {
        AppMethodBeat.i(28339)
        if (messageType == 0) {
            val jsonObject = JSONObject()
            // putOpt skips a null value, so null content yields {}.
            jsonObject.putOpt("msg", content)
            val word = jsonObject.toString()
            AppMethodBeat.o(28339)
            return word
        }
        AppMethodBeat.o(28339)
        return content
    }
}
