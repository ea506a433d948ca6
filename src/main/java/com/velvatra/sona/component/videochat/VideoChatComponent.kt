package com.velvatra.sona.component.videochat

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.SonaComponent

/**
 * A call between the room's users: the user's stream (start, stop), the others' (join, leave),
 * the speaker and the camera.
 */
abstract class VideoChatComponent : SonaComponent() {
    abstract fun start(streamId: String, callback: ComponentCallback)

    abstract fun stop(callback: ComponentCallback)

    abstract fun join(userId: String, video: Boolean, callback: ComponentCallback)

    abstract fun leave(callback: ComponentCallback)

    abstract fun setSpeaker(enabled: Boolean, callback: ComponentCallback)

    abstract fun setCamera(enabled: Boolean, callback: ComponentCallback)

    abstract fun streams(): List<VideoChatStream>
}
