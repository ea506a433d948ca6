/*
 * Adds room-notice data to a special message: the background fields, a scheme route and the target
 * room id. parseData runs the parent parse first and then reads the route and room.
 * filterNavigation uses these, together with IMSdk's current room and creatorConfig, to decide
 * whether navigation should be suppressed.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.core.IMSdk
import com.velvatra.avenger.base.PatchDispatcher

abstract class AbsCRoomNoticeMessage(msgType: Int) : AbsCRoomSpecialMessage(msgType) {

    var background: String? = ""
    var backgroundType: Int? = 0
    var backgroundMd5: String? = ""

    var schemeUrl: String? = null
    var liveRoomId: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8130, 0).isSupported) return


        super.parseData(data)
        // schemeUrl changes only when the key is present, so an earlier value survives a payload
        // without it. liveRoomId is always overwritten, and becomes null if missing.
        if (data.containsKey("schemeUrl")) {
            schemeUrl = data.getString("schemeUrl")
        }
        liveRoomId = data.getString("liveRoomId")
    }

    open fun needNotice(): Boolean {
        return true
    }

    abstract fun buildNotice(): LiveRoomNotification

    abstract fun buildNavigationPath(): String

    /**
     * 以下任一情况返回 true：
     * 1，是当前房间
     * 2，跳转路由为空
     * 3，房间号为空
     * 4，creatorConfig 为 true
     */
    open fun filterNavigation(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8130, 1)
        if (result.isSupported) return result.result as Boolean


        // TextUtils.equals counts two nulls as equal, but a null liveRoomId already yields true
        // through the isNullOrEmpty check below.
        val isCurrentRoom = TextUtils.equals(liveRoomId, IMSdk.getInstance().liveRoomId)
        val creatorConfig = IMSdk.getInstance().creatorConfig
        return isCurrentRoom || schemeUrl.isNullOrEmpty() || liveRoomId.isNullOrEmpty() || creatorConfig
    }
}
