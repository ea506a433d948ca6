/*
 * Tells whether a transfer message carries a red packet.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

//转账消息模板
class UIPattern31Model : TypeDataPatternModel<JSONObject, Pattern31Model>() {
    /**
     * A null patternData makes this false.
     */
    fun isRedPacket(): Boolean {
        AppMethodBeat.i(31483)
        val res = !patternData?.redPacketId.isNullOrEmpty()
        AppMethodBeat.o(31483)
        return res
    }
}
