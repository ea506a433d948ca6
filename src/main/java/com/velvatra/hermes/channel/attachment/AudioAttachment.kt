/*
 * File attachment that also stores an audio duration under the dur key. The base constructor
 * passes the parsed JSON to loadSub, and toJson passes its object to saveSub.
 */
package com.velvatra.hermes.channel.attachment

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.IAudioAttachment
import org.json.JSONException
import org.json.JSONObject

class AudioAttachment(content: String) : FileAttachment(content), IAudioAttachment {

    var hmduration: Long = 0

    override fun getDuration(): Long {
        return hmduration
    }

    override fun loadSub(json: JSONObject) {
        AppMethodBeat.i(38100)
        // optLong gives 0 when dur is missing or not a number.
        hmduration = json.optLong(AttachKeys.DURATION)
        AppMethodBeat.o(38100)
    }

    @Throws(JSONException::class)
    override fun saveSub(json: JSONObject) {
        AppMethodBeat.i(38101)
        json.put(AttachKeys.DURATION, hmduration)
        AppMethodBeat.o(38101)
    }
}
