/*
 * Reads a queue size and a live room id from a room update.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class CRoomRedPacketUpdateMessage : AbsCRoomMessage(11466) {
    var queueSize = 0
    var liveRoomId = ""
        set(value) {
            AppMethodBeat.i(12073)
            field = value
            AppMethodBeat.o(12073)
        }

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(12075)
        super.parseData(data)
        queueSize = data.getIntValue("queueSize")
        // A missing liveRoomId becomes an empty string, and getIntValue gives 0 for a missing
        // queueSize.
        liveRoomId = data.getString("liveRoomId") ?: ""
        AppMethodBeat.o(12075)
    }
}
