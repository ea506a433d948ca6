/*
 * Receives a VoiceLinkStream and, only when the room driver's current component is a
 * VideoComponent, starts a screen push using the stream id and the room id stored under a fixed
 * key.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.component.video.VoiceLinkStream

public class LinkStreamSubscriber(private val delegate: VideoPluginDelegate)
    : ApiSubscriber<VoiceLinkStream>() {
    override fun handleValue(linkStream: VoiceLinkStream) {
        val component = delegate.roomDriver.currentComponent()
        if (component is VideoComponent) {
            // A missing key passes null on as the room id, while a value that is not a String
            // throws ClassCastException.
            component.startScreenPush(linkStream.streamRoomId.get("ZEGO") as String?, linkStream.streamId)
        }
    }

    override fun handleError(error: Throwable?) {

    }
}
