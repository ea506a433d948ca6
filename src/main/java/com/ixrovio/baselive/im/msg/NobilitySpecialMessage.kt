/*
 * Parses a special-effect notice. It records the local time, parses the mp4 data, then reads the
 * sender, the receiver, the levels and the room id. Unlike the opening notice, it does not call
 * super.parseData.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class NobilitySpecialMessage : AbsCRoomSpecialMessage(11481) {

    var receiveName: String? = ""
    var nobleLevel: Int? = null
    /**
     * The default of 1 lasts only until parsing reaches trickLevel. After that, getIntValue gives
     * 0 when the key is missing.
     */
    var trickLevel: Int = 1
    var localTime: Long = 0
    var liveRoomId: String? = ""


    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(17372)
        try {
            localTime = System.currentTimeMillis()

            // If this throws, none of the user, level or room fields below are read.
            parseMp4Array(data)

            data.getJSONObject("userInfo")?.let {
                uid = it.getString("uid")
                username = it.getString("username")
            }
            data.getJSONObject("receiveUserInfo")?.let {
                receiveName = it.getString("username")
                recUid = it.getString("uid")
            }
            nobleLevel = data.getIntValue("nobleLevel")
            trickLevel = data.getIntValue("trickLevel")
            liveRoomId = data.getString("liveRoomId")
        } catch (t: Throwable) {
            // parsing errors are ignored
        }

        AppMethodBeat.o(17372)
    }

    override fun needFilter(): Boolean = true
}
