/*
 * Contract for a video playback plugin typed to VideoPlayerConfig and VideoPlayerObserver. It
 * exposes the video and preview views, player parameters, playback and volume control, voice
 * settings, and a callback-based link-content request paired with link observers.
 */
package com.velvatra.sona.plugin

import android.view.View
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.VideoPlayerObserver

/**
 * Describe: 视频播放能力插件
 *
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_PLAYER)
interface VideoPlayerPlugin: SonaPlugin<VideoPlayerConfig, VideoPlayerObserver> {
    fun getVideoView(): View?
    fun getPreviewView(): View?
    fun getPlayerParams(): MutableMap<String, Any>?
    fun getGameConfig(): RoomInfo.GameConfig?
    fun start()
    override fun release()
    fun setPaused(paused: Boolean)
    fun setMuted(muted: Boolean)
    /**
     * setVolume takes an Int while getVolume returns a nullable Float, so callers cannot assume
     * that reading the volume gives back exactly the value they set.
     */
    fun setVolume(volume: Int)
    fun getVolume(): Float?
    fun setVoiceType(needVoiceType: Boolean, voiceType: VoiceType)
    /**
     * The callback delivers a result code and a JSON payload, both as strings.
     */
    fun requestLinkContent(data: LinkContentData, callback: (code: String, json: String) -> Unit)
    fun addLinkObserver(observer: LinkObserver?)
    fun isPlaying(): Boolean
    fun isReady(): Boolean
    /** Whether the player is joined to a link (mic) with the anchor. */
    fun isLinking(): Boolean
}
