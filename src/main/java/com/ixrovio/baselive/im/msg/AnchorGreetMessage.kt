/*
 * Parses an anchor greeting of type 10321. It reads the record id, send type and content, plus the
 * sender's uid, username and avatar from the nested anchor object.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class AnchorGreetMessage : AbsCRoomMessage(10321) {
    var recordId : Int? = null
    var sendType :Int? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(9528)
        super.parseData(data)
        // Any exception is swallowed. Fields assigned before the failure keep their new values,
        // and later ones keep their previous values.
        try {
            recordId = data.getIntValue("recordId")
            sendType = data.getIntValue("sendType")
            content = data.getString("content")
            val anchor = data.getJSONObject("anchor")
            // Without an anchor object, uid, username and avatar are left as they were.
            anchor?.let {
                uid = it.getString("uid")
                username = it.getString("username")
                avatar = it.getString("avatar")
            }
        } catch (ignore: Throwable) {
        }
        AppMethodBeat.o(9528)
    }
}
