/*
 * Carries a reason string read from a room message payload; the class is open, and its type code
 * defaults to 11407 but can be passed in.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

open class CloseByAnchorMessage @JvmOverloads constructor(type: Int = 11407) :
    AbsCRoomMessage(type) {
    var reason: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        reason = data.getString("reason")
    }

    override fun needFilter(): Boolean {
        return true
    }
}
