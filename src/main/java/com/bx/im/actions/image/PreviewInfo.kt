/*
 * Bundles one image message with the sources it can be shown from, and url picks which source
 * wins.
 */
package com.bx.im.actions.image

import android.net.Uri
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage
import java.io.Serializable

data class PreviewInfo(
    val message: IMessage,
    var thumbUrl: String?,
    var thumbPath: String?,
    var path: String?,
    var originalUrl: String?,
    var uri: Uri?
) : Serializable {
    /**
     * First non-empty of path, originalUrl, thumbPath, thumbUrl; with only thumbUrl set it returns
     * thumbUrl, and with none set it returns an empty string rather than null.
     */
    val url: String?
        get() {
            AppMethodBeat.i(45331);
            return when {
                !path.isNullOrEmpty() -> path
                !originalUrl.isNullOrEmpty() -> originalUrl
                !thumbPath.isNullOrEmpty() -> thumbPath
                else -> if (thumbUrl.isNullOrEmpty()) "" else thumbUrl
            }.also { AppMethodBeat.o(45331); }
        }
}
