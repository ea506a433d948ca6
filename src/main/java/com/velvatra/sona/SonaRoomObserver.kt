package com.velvatra.sona

import com.velvatra.sona.plugin.entity.PluginEntity
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity

/**
 * What happens to a room beside its plugins' events: the audio's breaks, its errors, the sound
 * levels of who speaks, and a kick out of the room.
 */
interface SonaRoomObserver {
    fun onSoundLevelInfo(levels: List<SoundLevelInfoEntity>) {
    }

    fun onDisconnect() {
    }

    fun onReconnect() {
    }

    fun onError(code: Int) {
    }

    fun onKicked(entity: PluginEntity?) {
    }
}
