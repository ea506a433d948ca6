/*
 * Reads only the packet id from the redpacketNum key; fastjson returns null when that key is
 * missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class CRoomRedPacketOverMessage : AbsCRoomMessage(11415) {
    var redPacketId: String? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(12066)
        super.parseData(data)
        redPacketId = data.getString("redpacketNum")
        AppMethodBeat.o(12066)
    }
}
