/*
 * An abstract playback component that declares host replay, view visibility and views, volume and
 * mute, voice type and starting a cross-room link. Subclasses supply every behavior.
 */
package com.velvatra.sona.component.video

import android.view.View
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.observer.LinkObserver

/**
 * 播放组件 ，主要负责视频播放及房主端回看
 */
abstract class VideoPlayerComponent : SonaComponent() {

    /**
     * 房主端视频回看
     */
    abstract fun play()

    /**
     * @param visibility 具体一个可见性 设置画面框群
     */
    abstract fun setVisible(visibility: Boolean)

    /**
     * Null while no link is up.
     */
    abstract fun getVideoView(): View?

    abstract fun getPreviewView(): View?

    abstract fun setVolume(volume: Int)
    /**
     * 设置静音
     */
    abstract fun setMuted(muted: Boolean)

    abstract fun isVideoEnabled(): Boolean

    abstract fun isPlaying(): Boolean

    /**
     * linkCache is passed through with the voice type; its meaning is left to implementations.
     */
    abstract fun setVoiceType(linkCache: Boolean, voiceType: VoiceType)

    /**
     * 发起跨房连麦
     */
    abstract fun startLink(data: LinkContentData,linkRequestCallback: (success: String, message: String) -> Unit)

    /**
     * Returns a nullable Float, so callers must handle a missing value; setVolume takes an Int
     * instead.
     */
    abstract fun getVolume(): Float?

    abstract fun setLinkObserver(listener: LinkObserver?)
}
