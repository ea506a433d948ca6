/*
 * Holds the fields of a start-live notice. They are filled from a fastjson JSONObject when the
 * constructor gets one, and left at their defaults when it gets null.
 */
package com.ixrovio.notification

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable

/**
 * @description: 开播通知
 */
class StartLiveNotification(data: JSONObject?) : Serializable {

    init {
        AppMethodBeat.i(38943);
    }

    // 主播昵称
    var fromName: String? = ""
    // 主播头像地址
    var fromAvatar: String? = ""
    // 直播间Id
    var liveId: Int? = 0
    // 主播Id
    var anchorId: String? = ""
    // 主播头像地址
    var anchorAvatar: String? = ""
    // 拉流地址
    var rtmpPullUrl: String? = ""
    // 文案
    var content: String? = ""
    // 是否为横屏直播间
    var landscape: Boolean? = false

    /**
     * This block runs after the property initializers above, so the defaults do not overwrite the
     * values that parseData sets. Moving it above them would reset every parsed field.
     */
    init {
        if (data != null) {
            parseData(data)
        }
        AppMethodBeat.o(38943);
    }

    /**
     * A missing string key comes back as null from getString and replaces the empty-string
     * default, while getIntValue and getBooleanValue give 0 and false for absent keys.
     */
    private fun parseData(jsonObject: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(jsonObject), this, false, 577, 0).isSupported) return
        AppMethodBeat.i(38940);
        fromName = jsonObject.getString("fromName")
        fromAvatar = jsonObject.getString("fromAvatar")
        liveId = jsonObject.getIntValue("liveId")
        anchorId = jsonObject.getString("anchorId")
        anchorAvatar = jsonObject.getString("anchorAvatar")
        rtmpPullUrl = jsonObject.getString("rtmpPullUrl")
        content = jsonObject.getString("content")
        landscape = jsonObject.getBooleanValue("landscape")
        AppMethodBeat.o(38940);
    }
}
