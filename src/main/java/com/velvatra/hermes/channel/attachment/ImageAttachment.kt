/*
 * Image form of the file attachment. It adds width, height and a thumbnail URL under the w, h and
 * thumbUrl keys through the loadSub and saveSub hooks.
 */
package com.velvatra.hermes.channel.attachment

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.IImageAttachment
import org.json.JSONException
import org.json.JSONObject

class ImageAttachment(content: String = "") : FileAttachment(content), IImageAttachment {

    var hmwidth: Int = 0
    var hmheight: Int = 0
    var hmthumbUrl: String? = null

    override fun getWidth(): Int {
        return hmwidth
    }

    override fun getHeight(): Int {
        return hmheight
    }

    override fun getThumbUrl(): String? {
        // A null thumbnail URL is reported as an empty string.
        return if (hmthumbUrl == null) "" else hmthumbUrl
    }

    @Throws(JSONException::class)
    override fun saveSub(json: JSONObject) {
        AppMethodBeat.i(38123)
        json.put(AttachKeys.WIDTH, hmwidth)
        json.put(AttachKeys.HEIGHT, hmheight)
        // A null hmthumbUrl removes the thumbUrl key instead of storing a JSON null.
        json.put(AttachKeys.THUMB_URL, hmthumbUrl)
        AppMethodBeat.o(38123)
    }

    override fun loadSub(json: JSONObject) {
        AppMethodBeat.i(38124)
        // optInt gives 0 for a missing or non-numeric w or h, and optString gives an empty string
        // for a missing thumbUrl.
        hmwidth = json.optInt(AttachKeys.WIDTH)
        hmheight = json.optInt(AttachKeys.HEIGHT)
        hmthumbUrl = json.optString(AttachKeys.THUMB_URL)
        AppMethodBeat.o(38124)
    }
}
