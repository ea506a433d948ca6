/*
 * Holds a couple-pattern message: parseData turns the pattern data into a CouplePatterInfo by
 * serialising it with fastjson and reading it back through a Gson type token.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.im.data.bean.CouplePatterInfo
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.util.base.JsonUtil

class CouplePatternAttachment(private val content: String?) : MsgAttachment {
    var patternCoupleInfo: CouplePatterInfo? = null

    fun parseData(data: JSONObject?): MsgAttachment {
        val type = object : TypeToken<CouplePatterInfo>() {}.type

        // Null data leaves patternCoupleInfo null.
        patternCoupleInfo =
            JsonUtil.fromJson<CouplePatterInfo>(data?.toJSONString(), type) as CouplePatterInfo?

        return this
    }

    /**
     * The raw message content passed in is returned unchanged.
     */
    override fun toJson(send: Boolean): String? = content

}
