/*
 * Reads a room message carrying a live room id, a chat room id and a push URL, each kept as a
 * non-null string whose setter is bracketed by trace calls.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class ShufflingRoomNotifyAnchorLiveMessage : AbsCRoomMessage(10208) {
    var liveRoomId: String = ""
        set(value) {
            AppMethodBeat.i(18881)
            field = value
            AppMethodBeat.o(18881)
        }
    var chatRoomId: String = ""
        set(value) {
            AppMethodBeat.i(18883)
            field = value
            AppMethodBeat.o(18883)
        }
    var pushUrl: String = ""
        set(value) {
            AppMethodBeat.i(18884)
            field = value
            AppMethodBeat.o(18884)
        }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18885)
        super.parseData(data)
        // A missing key becomes an empty string.
        this.liveRoomId = data.getString("liveRoomId") ?: ""
        // The key is spelled chatroomId with a lower-case r; JSON key lookup is case-sensitive, so
        // renaming it to match the field would miss the value.
        this.chatRoomId = data.getString("chatroomId") ?: ""
        this.pushUrl = data.getString("pushUrl") ?: ""
        AppMethodBeat.o(18885)
    }

    override fun needFilter(): Boolean = true
}
