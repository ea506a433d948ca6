/*
 * Attachment for a recently published timeline entry, serialized as a whole with fastjson.
 */
package com.bx.baseim.extension.session

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment

/**
 * 最近的动态
 */
class RecentTimelineAttachment : MsgAttachment {
    var timelineId: String? = null //动态ID
    var content: String? = null //文本内容
    var coverUrl: String? = null //封面
    var scheme: String? = null
    var multiPic: Boolean = false
    var publishTime: Long = 0 //发布时间
    var showHint: String? = null //提示信息
    var tipMsg: String? = null //展示信息
    var timelineType: Int = 0 //动态类型

    /**
     * Both the send and receive paths produce the same JSON. It includes every property fastjson
     * sees through a getter, with each name used as its key.
     */
    override fun toJson(send: Boolean): String {
        AppMethodBeat.i(30881)
        val result = JSON.toJSONString(this)
        AppMethodBeat.o(30881)
        return result
    }

    /**
     * Integer codes 1 to 3 for text, picture and video.
     */
    companion object {
        const val TYPE_TEXT = 1
        const val TYPE_PIC = 2
        const val TYPE_VIDEO = 3
    }
}
