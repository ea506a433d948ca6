/*
 * Relays component messages from the room to a single registered video observer. createPlugin
 * hands a VideoConfig to the room driver and returns this same delegate, and setObserver keeps the
 * observer only if it is a VideoPluginObserver. onMessage is the entry point: it switches on the
 * message kind, casts the value to the type each callback takes, and calls the matching on…
 * method, which forwards to the observer if one is set. Until a matching observer is set, every
 * event is dropped.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.video.VideoMediaSource
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoPlugin
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoPluginObserver

public class VideoPluginDelegate(roomDriver: RoomDriver) : SonaPluginDelegate(), VideoPlugin, VideoPluginObserver {


    /**
     * Stays null until setObserver receives a VideoPluginObserver; any other observer, or null,
     * clears it.
     */
    private var observer: VideoPluginObserver? = null

    /**
     * Public so LinkStreamSubscriber can read the current component from it.
     */
    val roomDriver: RoomDriver = roomDriver


    /**
     * A null config, or one that is not a VideoConfig, is skipped, and the delegate is still
     * returned.
     */
    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        (config as? VideoConfig)?.let { roomDriver.provide(it) }
        return this
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.VIDEO
    }


    override fun onEnabledChanged(enabled: Boolean) {
        observer?.onEnabledChanged(enabled)
    }

    override fun onMuteChanged(muted: Boolean) {
        observer?.onMuteChanged(muted)
    }

    override fun onMediaSourceChanged(media: VideoMediaSource) {
        observer?.onMediaSourceChanged(media)
    }

    override fun onVolumeChanged(volume: Double?) {
        observer?.onVolumeChanged(volume)
    }

    override fun onUserVolumeUpdated(userVolumes: ArrayList<UserVolume>) {
        observer?.onUserVolumeUpdated(userVolumes)
    }

    override fun onUserVoiceVolume(pair: Pair<String, Int>?) {
        observer?.onUserVoiceVolume(pair)
    }


    override fun onTextReceived(text: String?) {
        observer?.onTextReceived(text)
    }

    override fun onLinkRequested(code: String) {
        observer?.onLinkRequested(code)
    }

    override fun onConnectionMessage(msg: ConnectionMessage) {
        observer?.onConnectionMessage(msg)
    }

    override fun onLivePushError(msg: LivePushErrorData) {
        observer?.onLivePushError(msg)
    }

    /**
     * Casts written with as throw on a value of the wrong type or on null, while as? casts turn a
     * mismatched value into null for the volume, text and sound-level callbacks. Messages not
     * listed here are ignored.
     */
    override fun onMessage(message: ComponentMessage?, value: Any?) {
        when (message) {
            ComponentMessage.VIDEO_LINK_STATE -> onEnabledChanged(value as Boolean)
            ComponentMessage.VIDEO_USER_INOUT_STATE -> onMuteChanged(value as Boolean)
            ComponentMessage.VIDEO_DATA_CHANGE -> onMediaSourceChanged(value as VideoMediaSource)
            ComponentMessage.VIDEO_VOLUME_CHANGE -> onVolumeChanged(value as? Double)
            ComponentMessage.MIC_LINK_PUSH_FAILED, ComponentMessage.MIC_LINK_GET_FAILED ->
                onTextReceived(value as? String)
            ComponentMessage.CONNECT_REV_MESSAGE -> {
                // This local shadows the message parameter, and a value that is not a
                // ConnectionMessage throws here.
                val message = value as ConnectionMessage
                // Group and item are checked separately, so a GAME message carrying an XXQ_ item
                // also gets through, and a VIDEO message with any other item is dropped.
                if (message.group == MessageGroupEnum.VIDEO || message.group == MessageGroupEnum.GAME) {
                    // only these video and game items are passed on to the observer
                    if (message.item == MessageItemEnum.GAME_GAME_OVER
                        || message.item == MessageItemEnum.GAME_TEAM_COMPLETE
                        || message.item == MessageItemEnum.XXQ_VIDEO_LINK
                        || message.item == MessageItemEnum.XXQ_VIDEO_LINK_END
                        || message.item == MessageItemEnum.XXQ_VIDEO_LINK_RESULT
                        || message.item == MessageItemEnum.XXQ_AV_CROSS_ROOM_LINK) {
                        // value is the same object as the cast message, so the observer receives
                        // exactly what arrived.
                        onConnectionMessage(value)
                    }
                }
            }
            // The cast is unchecked: at runtime only the ArrayList type is verified, so wrong
            // element types fail later, when the observer reads them.
            ComponentMessage.VIDEO_USER_VOLUME -> onUserVolumeUpdated(value as ArrayList<UserVolume>)
            // Because of erasure, as? checks only that the value is a Pair, so mismatched element
            // types are not caught here.
            ComponentMessage.VIDEO_SOUND_LEVEL_INFO -> onUserVoiceVolume(value as? Pair<String, Int>)
            ComponentMessage.RTC_VIDEO_LINK_STATE -> onLinkRequested(value as String)
            ComponentMessage.VIDEO_PUSH_ERROR -> onLivePushError(value as LivePushErrorData)
            else -> {}
        }
    }


    /**
     * Any observer that is not a VideoPluginObserver is stored as null.
     */
    override fun setObserver(observer: PluginObserver?) {
        this.observer = observer as? VideoPluginObserver
    }
}
