/*
 * Carries the stream address and stream id for a starting game, read after the base parse.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.velvatra.avenger.base.PatchDispatcher

/**
 * desc  : 游戏开始的流地址，推流
 */
class LinkStreamStartMessage() : AbsCRoomMessage(11540) {


    var streamUrl : String? = ""
    var streamId :String? = ""
    var startTime :Long? = 0

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8352, 0).isSupported) return
        super.parseData(data)
        streamUrl = data.getString("streamUrl")
        streamId = data.getString("streamId")
        // getLongValue returns 0 for a missing key, so startTime is never null after parsing
        // despite its nullable type.
        startTime = data.getLongValue("startTime")
    }
}
