/*
 * Room message that reads a user and a target live room from JSON. It exposes navigationStr, a
 * plugin URL built from those parsed fields, so parseData must run before the URL is read.
 */
package com.ixrovio.baselive.im.msg

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

// Desc: 空中机票
class ShufflingRoomAirTicketMessage : AbsCRoomMessage(11482) {


    /**
     * Starts as an empty string, but parseData can set it to null when the key is missing.
     */
    var liveRoomId: String? = ""

    var source: String? = ""

    /**
     * The URL is built again on each read from the current liveRoomId, avatar and source.
     * localSource is always fixed at 4.
     */
    val navigationStr: String
        get() {
            AppMethodBeat.i(18833)
            // Field values go into the URL percent-encoded; a null field shows up as the text null.
            val url = "xiaoxingqiu://plugin/LivePlugin?liveRoomId=${Uri.encode(liveRoomId)}&anchorAvatar=${Uri.encode(avatar)}&source=${Uri.encode(source)}&localSource=4"
            AppMethodBeat.o(18833)
            return url
        }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18830)
        super.parseData(data)
        // uid, username and avatar are inherited from AbsCRoomMessage. Each one becomes null when
        // its key is absent.
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        liveRoomId = data.getString("liveRoomId")
        source = data.getString("source")
        AppMethodBeat.o(18830)
    }
    override fun needFilter(): Boolean {
        return true
    }
}
