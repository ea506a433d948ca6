/*
 * Image message that carries a local file path, upload progress, byte length and pixel size, plus
 * a remote URL that can be reassigned later.
 */
package com.velvatra.webcs.message

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class ImageMessage(messageId: String, val text: String, @Transient val localPath: String, remoteUrl: String, var progress: Int, val length: Long, val width: Int, val height: Int) : Message(messageId, MSG_TYPE_IMAGE), Serializable {
    var remoteUrl = remoteUrl
        set(value) {
            AppMethodBeat.i(28214)
            field = value
            AppMethodBeat.o(28214)
        }


}
