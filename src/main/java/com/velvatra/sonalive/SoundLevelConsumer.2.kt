package com.velvatra.sonalive

import com.velvatra.sona.component.ComponentMessage

import io.reactivex.functions.Consumer

/**
 * Each tick reports a pair: the Zego capture level (null without a live room) and the link volume
 * (0f without a link).
 */
internal class SoundLevelConsumer(private val pushManager: VideoPushManager) : Consumer<Long> {
    override fun accept(onTick: Long?) {
        val level = VideoPushManager.getLiveRoom(pushManager)?.captureSoundLevel
        pushManager.dispatchMessage(ComponentMessage.VIDEO_SOUND_LEVEL_INFO,
                Pair(level, VideoPushManager.getLink(pushManager)?.volume ?: 0f))
    }
}
