/*
 * Video message that holds the local file, size, duration and a cover thumbnail, along with remote
 * URLs for the video and the cover that are filled in after upload.
 */
package com.velvatra.webcs.message

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class VideoMessage(messageId: String, val text: String, @Transient val localPath: String, remoteUrl: String, var progress: Int, val length: Long, val width: Int, val height: Int, val duration: Long,@Transient var coverPath: String, var coverRemoteUrl: String?) : Message(messageId, MSG_TYPE_VIDEO), Serializable {
    var remoteUrl = remoteUrl
        set(value) {
            AppMethodBeat.i(28304)
            field = value
            AppMethodBeat.o(28304)
        }


}
