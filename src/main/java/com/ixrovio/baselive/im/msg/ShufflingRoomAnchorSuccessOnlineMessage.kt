/*
 * Room message that reads the user fields from JSON and keeps the whole payload for later reads of
 * other keys.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Desc: 空中机票上线
 */
class ShufflingRoomAnchorSuccessOnlineMessage : AbsCRoomMessage(11478){
    var data:JSONObject? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18845)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        // The property is also named data, so this is needed to assign it. Without this, the line
        // would refer to the parameter.
        this.data = data
        AppMethodBeat.o(18845)
    }
    override fun needFilter(): Boolean {
        return true
    }
}
