/*
 * Parses a room message by setting the inherited uid, username and avatar and keeping the whole
 * payload in data.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class ShufflingRoomNextAnchorComingMessage : AbsCRoomMessage(11477) {
    var data: JSONObject? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18873)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        // This keeps the same JSONObject reference, so later edits to that object show through
        // data.
        this.data = data
        AppMethodBeat.o(18873)
    }

    override fun needFilter(): Boolean = true
}
