/*
 * Listener for video-plugin events such as enablement, volume, mute, media source, push errors,
 * text, connection messages and link requests. Only onChanged gets an empty default here, and
 * every other method declared here must be implemented. Three deprecated methods remain, so
 * implementers still need bodies for them.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.video.VideoMediaSource
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.UserVolume

import java.util.ArrayList

interface VideoPluginObserver : PluginObserver {
    override fun onChanged() {
    }

    fun onEnabledChanged(enabled: Boolean)

    /**
     * The volume is nullable, so implementations must handle a missing value.
     */
    fun onVolumeChanged(volume: Double?)

    fun onLivePushError(errorData: LivePushErrorData)

    fun onMediaSourceChanged(mediaSource: VideoMediaSource)

    @Deprecated("合并 至 onUserVoiceVolume")
    fun onUserVoiceVolume(pair: Pair<String, Int>?)
    /**
     * Receives per-user volumes as a list, unlike the deprecated single nullable pair above.
     */
    fun onUserVolumeUpdated(userVolumes: ArrayList<UserVolume>)

    fun onMuteChanged(muted: Boolean)

    fun onTextReceived(text: String?)

    @Deprecated("重构")
    fun onConnectionMessage(connectionMessage: ConnectionMessage)

    @Deprecated("startLink 有callBack")
    fun onLinkRequested(userId: String)
}
