/*
 * Base for room-level system notices that name both the affected user and an operator. parseData
 * adds the target's identity, admin flag and the operator fields on top of the parent parse.
 * needBarrageBorder returns false for every subclass that does not override it. The type code is
 * supplied by the caller or subclass.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 房间级别系统消息
 */
open class CRoomSystemMessage(type: Int) : AbsCRoomMessage(type) {

    var operatorUid: String? = null
    var operatorName: String? = null
    /**
     * parseData never reads operatorMsg, so it keeps "" unless something assigns it.
     */
    var operatorMsg: String? = ""
    var operatorIsAdmin: Boolean = false
    var operatorIsAnchor: Boolean = false


    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8231, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12286)
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        isAdmin = data.getBooleanValue("isAdmin")
        nameColor = data.getString("nameColor")
        operatorUid = data.getString("operatorUid")
        operatorName = data.getString("operatorName")
        operatorIsAdmin = data.getBooleanValue("operatorIsAdmin")
        operatorIsAnchor = data.getBooleanValue("operatorIsAnchor")

        AppMethodBeat.o(12286)
    }


    /** 系统通知，不需要显示火影边框 */
    override fun needBarrageBorder() = false

}
