/*
 * Carries a line-switch event. parseData copies the live ids, type, category, landscape flag,
 * background and raw stream list from the JSON, and decodes the playbackInfo string into a
 * PlaybackInfo object. Unlike the other messages here, it does not call the parent parse.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 线路切换
 */
class CRoomSwitchMessage : AbsCRoomMessage(11212) {
    var liveId: String? = ""
    var liveRoomId: String? = ""
    var liveType: Int = 0
    var firstCategoryId: Int = 0
    var pullStreamInfoList: JSONArray?  /*流地址段信息*/= null
    var playbackInfo: PlaybackInfo? = null//回看地址段
    var landscape: Int = 0
    var background: String? = ""


    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8230, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12257)
        liveId = data.getString("liveId")
        liveRoomId = data.getString("liveRoomId")
        liveType = data.getIntValue("liveType")
        firstCategoryId = data.getIntValue("firstCategoryId")
        landscape = data.getIntValue("landscape")
        background = data.getString("background")

        pullStreamInfoList = data.getJSONArray("pullStreamInfoList")
        // playbackInfo is replaced only when the key is present. Otherwise it keeps its earlier
        // value, which is null by default. pullStreamInfoList stays an undecoded JSONArray.
        data.getString("playbackInfo")?.let {
            playbackInfo = this.parse(it, PlaybackInfo::class.java)
        }

        AppMethodBeat.o(12257)
    }

    /** 自定义消息不需要进入公屏 */
    override fun needFilter() = true
}
