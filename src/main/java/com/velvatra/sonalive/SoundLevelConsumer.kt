/*
 * Timer-tick consumer that reports sound levels for the manager it was built with. The public
 * constructors set exactly one of the two managers, and accept takes the video path when a
 * VideoPushManager is present.
 */
package com.velvatra.sonalive

import com.velvatra.sona.component.ComponentMessage
import io.reactivex.functions.Consumer

class SoundLevelConsumer private constructor(
    private val manager: AudioPushManager?,
    private val pushManager: VideoPushManager?
) : Consumer<Long> {

    constructor(manager: AudioPushManager) : this(manager, null)

    constructor(pushManager: VideoPushManager) : this(null, pushManager)

    override fun accept(t: Long?) {
        if (pushManager != null) onVideoSoundLevelTick() else onSoundLevelTick(t)
    }

    /**
     * The video push's tick reports a pair: the Zego capture level (null without a live room) and
     * the link volume (0f without a link).
     */
    private fun onVideoSoundLevelTick() {
        val level = VideoPushManager.getLiveRoom(pushManager!!)?.captureSoundLevel
        pushManager.dispatchMessage(ComponentMessage.VIDEO_SOUND_LEVEL_INFO,
                Pair(level, VideoPushManager.getLink(pushManager)?.getVolume() ?: 0f))
    }

    /**
     * The capture level is null without a room. The second value is the link's volume when a link
     * exists, else the Zego level of playStreamId in link mode, else null. Both go out as a Pair
     * in VIDEO_SOUND_LEVEL_INFO.
     */
    fun onSoundLevelTick(t: Long?) {
        val manager = manager!!
        val captureSoundLevel = manager.liveRoom?.captureSoundLevel
        val soundLevelOfUser: Float?
        soundLevelOfUser = if (manager.link != null) {
            manager.link?.getVolume()
        } else {
            if (manager.linkEnabled) manager.liveRoom?.getSoundLevelOfStream(manager.playStreamId) else null
        }
        manager.dispatchMessage(
            ComponentMessage.VIDEO_SOUND_LEVEL_INFO,
            Pair<Float?, Float?>(captureSoundLevel, soundLevelOfUser)
        )
    }

}
