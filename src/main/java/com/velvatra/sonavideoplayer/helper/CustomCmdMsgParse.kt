/*
 * Reads fields of a custom command JSON message: whether it came from a given RTC user, and which
 * CtrlType it carries.
 */
package com.velvatra.sonavideoplayer.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sonavideoplayer.data.CtrlType

import org.json.JSONObject

object CustomCmdMsgParse {

    fun isMessageFromUser(message: JSONObject, userId: String): Boolean {
        AppMethodBeat.i(8331);
        // getString throws JSONException when rtcUserId is missing, rather than returning false.
        val isCurrentUserMsg = message.getString("rtcUserId") == userId
        AppMethodBeat.o(8331);
        return isCurrentUserMsg
    }

    fun parseCtrlType(message: JSONObject): CtrlType {
        AppMethodBeat.i(8332);
        // Only "ctrl_vol" maps to VOLUME and any other value gives UNKNOWN; a missing ctrlType key
        // throws instead.
        if (message.getString("ctrlType") == "ctrl_vol") {
            AppMethodBeat.o(8332);
            return CtrlType.VOLUME
        }
        AppMethodBeat.o(8332);
        return CtrlType.UNKNOWN
    }
}
