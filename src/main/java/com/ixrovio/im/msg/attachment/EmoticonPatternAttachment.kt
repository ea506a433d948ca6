/*
 * Holds an emoticon-pattern message: parseData turns the pattern data into an EmoticonPatterInfo
 * by serialising it with fastjson and reading it back through a Gson type token. It then stores
 * the pattern's msg as its summary.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.im.data.bean.EmoticonPatterInfo
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.util.base.JsonUtil

class EmoticonPatternAttachment(private val content: String?) : MsgAttachment {
    var patternEmoticonInfo: EmoticonPatterInfo? = null

    fun parseData(data: JSONObject?, summary: String?): MsgAttachment {
        val type = object : TypeToken<EmoticonPatterInfo>() {}.type

        // Null data leaves the info null, and the summary is then dropped.
        this.patternEmoticonInfo =
            JsonUtil.fromJson<EmoticonPatterInfo>(data?.toJSONString(), type) as EmoticonPatterInfo?

        patternEmoticonInfo?.setSummary(summary)

        return this
    }

    /**
     * The raw message content passed in is returned unchanged.
     */
    override fun toJson(send: Boolean): String? = content

}
