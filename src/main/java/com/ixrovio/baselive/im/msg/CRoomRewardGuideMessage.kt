/*
 * Holds a reward-guide chat message. parseData copies the title, image URL, timestamp and an
 * optional nested GiftInfo from the payload, and smileContent supplies the text to show, using a
 * fixed line when no title arrived.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.util.JsonUtil
import com.velvatra.avenger.base.PatchDispatcher

class CRoomRewardGuideMessage(type: Int) : AbsCRoomMessage(type) {

    var title: String? = ""
    var imgUrl: String? = ""
    var giftInfo: GiftInfo? = null
    var ts: Long? = 0L

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8223, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12127)
        super.parseData(data)
        title = data.getString("title")
        imgUrl = data.getString("imgUrl")
        ts = data.getLong("ts")
        // giftInfo is decoded only when the key is present, so otherwise it stays null.
        val json = data.getString("giftInfo")
        if (null != json) {
            giftInfo = JsonUtil.fromJson(json, GiftInfo::class.java)
        }
        AppMethodBeat.o(12127)
    }

    override fun needFilter(): Boolean {
        return true
    }

    fun smileContent(): String? {
        return title ?: "听说：打赏我的人，每天都会快乐"
    }
}
