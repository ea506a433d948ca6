/*
 * Builds a poke message request for anotherUid, passing the fixed value 1092 to MessageRequest.
 */
package com.bx.im.repository.request

import com.alibaba.fastjson.JSONObject
import com.bx.baseim.request.MessageRequest
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * Description:戳一戳request
 **/
class PokeMessageRequest(val anotherUid: String, @Transient val count: Int, @Transient val url: String?, @Transient val name: String?) : MessageRequest(anotherUid, 1092), Serializable {

    init {
        AppMethodBeat.i(49235)
        // Count, url (under the key image) and name are kept only in this JSON content string,
        // because the fields themselves are transient.
        this.content = JSONObject().apply {
            put("count", count)
            put("image", url)
            put("name", name)
        }.toJSONString()
        AppMethodBeat.o(49235)
    }
}
