/*
 * Room message of type 11522 that holds a message, a separate message for the anchor and the
 * anchor's uid, all parsed from JSON. It reports item type 3 from getItemType.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class GrabHeadLinesTopMessage : AbsCRoomMessage(11522) {
    var message: String? = ""

    var messageForAnchor: String? = ""

    var anchorUid: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8324, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14718)
        super.parseData(data)
        // Exceptions are swallowed, so a field the reads never reached keeps its earlier value.
        try {
            this.message = data.getString("message")
            this.messageForAnchor = data.getString("messageForAnchor")
            anchorUid = data.getString("anchorUid")
        } catch (th: Throwable) {
        }
        AppMethodBeat.o(14718)
    }

    override fun getItemType(): Int = 3
}
