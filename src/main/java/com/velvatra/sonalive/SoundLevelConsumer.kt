package com.velvatra.sonalive

import com.velvatra.sona.component.ComponentMessage
import io.reactivex.functions.Consumer

class SoundLevelConsumer(private val manager: AudioPushManager) :
    Consumer<Long> {

    override fun accept(t: Long?) {
        onSoundLevelTick(t)
    }

    /**
     * This pairs the local capture level with the remote level: from the link if one exists, from
     * the played stream in link mode, and null otherwise.
     */
    fun onSoundLevelTick(t: Long?) {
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
