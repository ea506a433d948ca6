/*
 * Video message attachment built on FileAttachment, with a null content turned into an empty
 * string before it reaches the parent. loadSub reads duration, width, height and cover URL from a
 * JSON object, and saveSub writes the same four fields under the same keys, so a save followed by
 * a load restores them. The IVideoAttachment getters return the stored fields, and getThumbUrl
 * returns the cover URL. Each method first asks PatchDispatcher; when the result is supported it
 * returns without running its own body.
 */
package com.velvatra.hermes.channel.attachment

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.attchment.IVideoAttachment
import org.json.JSONException
import org.json.JSONObject

/**
 * 视频消息的attachment
 *
 */
class VideoAttachment(content: String?) : FileAttachment(content ?: ""), IVideoAttachment {

    var hmduration: Long = 0
    var hmwidth: Int = 0
    var hmheight: Int = 0
    var hmcoverUrl = ""
        set(value) {
            // If the dispatcher handles the call, the setter returns early and the cover URL keeps
            // its old value.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 9217, 0).isSupported) {
                return
            }
            AppMethodBeat.i(38129);
            field = value
            AppMethodBeat.o(38129);
        }

    override fun loadSub(json: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(json), this, false, 9217, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38130);
        // Missing keys give 0 from optLong or optInt and an empty string from optString, so absent
        // fields reset instead of keeping earlier values.
        hmduration = json.optLong(KEY_DURATION)
        hmwidth = json.optInt(KEY_WIDTH)
        hmheight = json.optInt(KEY_HEIGHT)
        hmcoverUrl = json.optString(KEY_COVER_URL)
        AppMethodBeat.o(38130);
    }

    @Throws(JSONException::class)
    override fun saveSub(json: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(json), this, false, 9217, 2).isSupported) {
            return
        }
        AppMethodBeat.i(38131);
        // These keys must match the ones loadSub reads, or a saved attachment will load back with
        // zeros.
        json.put(KEY_DURATION, hmduration)
        json.put(KEY_WIDTH, hmwidth)
        json.put(KEY_HEIGHT, hmheight)
        json.put(KEY_COVER_URL, hmcoverUrl)
        AppMethodBeat.o(38131);
    }

    override fun getWidth(): Int {
        return hmwidth
    }

    override fun getHeight(): Int {
        return hmheight
    }

    override fun getDuration(): Long {
        return hmduration
    }

    companion object {

        /**
         * These short names are the JSON field names. Renaming them would stop stored attachments
         * from loading.
         */
        private const val KEY_WIDTH = "w"
        private const val KEY_HEIGHT = "h"
        private const val KEY_DURATION = "dur"
        private const val KEY_COVER_URL = "coverUrl"

        init {
            AppMethodBeat.i(38133);
            AppMethodBeat.o(38133);
        }
    }

    override fun getThumbUrl(): String {
        return hmcoverUrl
    }
}
