/*
 * Base for room messages that carry special-effect video sources. parseData runs the parent
 * parser, then fills mp4List and md5List from their JSON arrays, then reads uid. hasEffect strips
 * empty entries and reports whether any video is left. sourceConvert pairs each video with the
 * checksum at the same index.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.removeEmptyStrings
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import java.util.LinkedList

/**
 * 特殊消息基类
 */
abstract class AbsCRoomSpecialMessage(val msgType: Int) : AbsCRoomMessage(msgType) {

    var mp4List: List<String>? = null
    var md5List: List<String>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        parseMp4Array(data)
        uid = data.getString("uid")
    }

    /**
     * 解析mp4List和md5List字段
     */
    open fun parseMp4Array(data: JSONObject) {
        // A failure in either array is swallowed here, and if mp4List fails to parse, md5List is
        // not read at all.
        runCatching {
            data.getJSONArray("mp4List")?.let {
                mp4List = JsonUtil.fromJson(
                    it.toString(),
                    object : TypeToken<List<String>>() {}.type
                )
            }
            data.getJSONArray("md5List")?.let {
                md5List = JsonUtil.fromJson(
                    it.toString(),
                    object : TypeToken<List<String>>() {}.type
                )
            }
        }
    }

    /**
     * 是否播放
     */
    open fun hasEffect(): Boolean {
        // The safe cast gives null when the parsed list is not a MutableList.
        removeEmptyStrings(mp4List as? MutableList<String>)
        return mp4List.isNullOrEmpty().not()
    }

    open fun sourceConvert(): LinkedList<SpecialSource> {
        val sourceList = LinkedList<SpecialSource>()
        val mp4s = mp4List
        val md5s = md5List
        // A size mismatch is only logged, and conversion still goes on.
        if (mp4s?.size != md5s?.size) {
            LogUtil.e("[SpecialPlayConvert][sourceConvert] md5List and mp4list size is not equal")
        }
        mp4s?.forEachIndexed { index, mp4 ->
            val md5 = if (index < md5s?.size.intOrZero()) {
                md5s?.get(index)
            } else {
                ""
            }
            sourceList.add(SpecialSource(mp4, md5))
        }
        return sourceList
    }

    open fun filterSpecial(): Boolean {
        return false
    }
}
