/*
 * Represents the start of a see-through lens round. parseData fills the base fields, then faceId,
 * the initiator uid and startType, plus an optional reward user and the lens gift info, both
 * decoded from JSON strings. needFilter returns true unconditionally. The type code defaults to
 * 11491, and the class is open so it can be reused under other codes.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 开启透视镜
 */
open class AVLinkSharkStartMessage(type: Int = 11491) : AbsCRoomMessage(type) {
    var faceId = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8117, 0).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8494)
            field = value
            AppMethodBeat.o(8494)
        }
    var intitateUid = ""
        set(value) {
            PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8117, 1).takeIf { it.isSupported }?.run {
                return
            }
            AppMethodBeat.i(8495)
            field = value
            AppMethodBeat.o(8495)
        }
    var startType = 0

    var rewardUser: SharkUserInfo? = null
    var perspectiveGift: SharkGiftInfo? = null
    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8117, 2).takeIf { it.isSupported }?.run {
            return
        }
        AppMethodBeat.i(8496)
        // Base parsing runs before the fields below, so nothing here is overwritten by it.
        super.parseData(data)
        faceId = data.getString("faceId") ?: ""
        // The initiator comes from the JSON key uid and is stored in intitateUid, not the base uid
        // field. A missing key becomes empty.
        intitateUid = data.getString("uid") ?: ""
        startType = data.getIntValue("startType")
        // rewardUser is decoded only when startType is 1. For 0, which is also the value when the
        // key is absent, or for any other value, it keeps its earlier value, which is null on a
        // new message.
        if (startType == 1) {
            // rewardUser
            data.getString("rewardUser")?.run {
                rewardUser = this@AVLinkSharkStartMessage.parse(this, SharkUserInfo::class.java)
            }
        }
        // giftInfo
        data.getString("giftInfo")?.run {
            // giftInfo is decoded whatever startType is, and is skipped only when the key is
            // missing.
            perspectiveGift = this@AVLinkSharkStartMessage.parse(this, SharkGiftInfo::class.java)
        }
        AppMethodBeat.o(8496)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
