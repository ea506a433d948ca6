/*
 * Parses a send-gift guide message (type 11489). Sender data goes into the inherited uid, avatar
 * and username fields, receiver data into the receive fields, and gift details into the gift
 * fields, plus a guideDepict text. Each nested object is optional, and an absent one leaves its
 * fields unchanged, null by default.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 送礼引导消息
 */
class GiftSendGuideMessage : AbsCRoomMessage(11489) {

    var receiveUid: String? = null
    var receiveAvatar: String? = null
    var receiveName: String? = null

    var giftId: String? = null
    var giftType: Int? = null
    var giftName: String? = null
    var giftPrice: String? = null
    var giftImg: String? = null

    var guideDepict: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8313, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14527);
        super.parseData(data)
        // Any exception while reading is swallowed. Fields set before the failure keep their new
        // values, and later ones keep their previous values.
        try {
            data.getJSONObject("userInfo")?.run {
                uid = getString("uid")
                avatar = getString("avatar")
                username = getString("username")
            }
            data.getJSONObject("receiveUserInfo")?.run {
                receiveUid = getString("uid")
                receiveAvatar = getString("avatar")
                receiveName = getString("username")
            }
            data.getJSONObject("giftInfo")?.run {
                giftId = getString("giftId")
                // getIntValue returns 0 for a missing giftType, so giftType is 0, not null,
                // whenever giftInfo is present.
                giftType = getIntValue("giftType")
                giftName = getString("giftName")
                giftPrice = getString("giftPrice")
                giftImg = getString("giftImg")
            }
            guideDepict = data.getString("guideDepict")
        } catch (ignore: Throwable) {
        }
        AppMethodBeat.o(14527);
    }

    override fun needFilter(): Boolean {
        return true
    }
}
