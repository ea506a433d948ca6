package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 直播间消息（类型 11441）
 */
class StrawberryPrepareMessage : AbsCRoomMessage(11441) {
    // A round of the strawberry game, as the game component reads it: the play, the round's order
    // (0 the first), the video stream to link and the round's props.
    var playId: String? = null
    var order: Int = 0
    var streamRoomId: String? = null
    var streamId: String? = null
    var propList: ArrayList<Int>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        playId = data.getString("playId")
        order = data.getIntValue("order")
        streamRoomId = data.getString("streamRoomId")
        streamId = data.getString("streamId")
        propList = data.getJSONArray("propList")?.let { props -> ArrayList(props.map { (it as Number).toInt() }) }
    }
}
