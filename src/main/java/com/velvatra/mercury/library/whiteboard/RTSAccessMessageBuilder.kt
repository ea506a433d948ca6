/*
 * Builds the AccessMessage requests for creating or joining a whiteboard. Both set the same flag
 * and version and an empty header list, and they differ only in command type and in whether the
 * ext field is sent. The payload is compact JSON with one-letter keys, encoded as UTF-8 bytes.
 */
package com.velvatra.mercury.library.whiteboard

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import java.util.ArrayList

object RTSAccessMessageBuilder {

    fun buildCreateMessage(name: String, uid: String, ext: String): AccessMessage {
        AppMethodBeat.i(31783);
        val message = AccessMessage()
        message.flag = 245
        message.type = CommandEnum.CLIENT_WHITEBOARD_CREATE.command
        message.version = 4
        message.headers = ArrayList()
        val body = JSONObject()
        // Keys n, u and e carry the name, uid and ext arguments, so the receiving side must read
        // these short keys.
        body["n"] = name
        body["u"] = uid
        body["e"] = ext
        message.payload = JSON.toJSONString(body).toByteArray()
        AppMethodBeat.o(31783);
        return message
    }

    fun buildJoinMessage(name: String, uid: String): AccessMessage {
        AppMethodBeat.i(31785);
        val message = AccessMessage()
        message.flag = 245
        message.type = CommandEnum.CLIENT_WHITEBOARD_JOIN.command
        message.version = 4
        message.headers = ArrayList()
        val body = JSONObject()
        body["n"] = name
        body["u"] = uid
        message.payload = JSON.toJSONString(body).toByteArray()
        AppMethodBeat.o(31785);
        return message
    }
}
