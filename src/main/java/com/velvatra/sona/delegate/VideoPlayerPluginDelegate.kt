/*
 * Exposes the video player plugin API by routing every call through the RoomDriver. Configuration
 * is published via roomDriver.observe(...).update, and playback, link, volume and view calls go to
 * the driver's current component only when it is a VideoPlayerComponent. Otherwise commands do
 * nothing and queries return null or false. Incoming component messages are filtered by group and
 * item and passed to the registered observer, so setObserver must be called before messages arrive
 * or they are dropped.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import android.view.View

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.config.VideoPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.VideoPlayerObserver

import java.util.ArrayList

internal class VideoPlayerPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(),
        VideoPlayerPlugin, VideoPlayerObserver {

    /**
     * Holds the single listener for forwarded messages; while it is null, onMessage filtering
     * still runs but nothing is delivered.
     */
    private var observer: PluginObserver? = null

    override fun getPluginType() = PluginEnum.VIDEO_PLAYER

    /**
     * A null or non-VideoPlayerConfig config is ignored, and the delegate returns itself either
     * way, so the same instance serves as the plugin.
     */
    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        if (config is VideoPlayerConfig) {
            roomDriver.observe(VideoPlayerConfig::class.java)
                    .update { config }
        }
        return this
    }

    override fun setObserver(observer: PluginObserver?) {
        this.observer = observer
    }

    override fun onMessage(component: ComponentMessage?, content: Any?) {
        when (component) {
            ComponentMessage.CONNECT_REV_MESSAGE -> {

                // For this message kind the content must be a ConnectionMessage; any other type
                // makes this cast throw ClassCastException.
                val msg = content as ConnectionMessage

                // From the VIDEO group, only these five items reach the observer; every other
                // VIDEO item is dropped silently.
                if (msg.group == MessageGroupEnum.VIDEO) {

                    when (msg.item) {
                        MessageItemEnum.HD_HOT_SWITCH,
                        MessageItemEnum.XXQ_VIDEO_LINK,
                        MessageItemEnum.XXQ_VIDEO_LINK_END,
                        MessageItemEnum.XXQ_AV_CROSS_ROOM_LINK,
                        MessageItemEnum.XXQ_VIDEO_LINK_RESULT,
                        -> {
                            onConnectionMessage(msg)
                        }
                        else -> {
                        }
                    }

                } else if (msg.group == MessageGroupEnum.GAME || msg.group == MessageGroupEnum.ADMIN) {

                    // GAME and ADMIN share one item list, so an item is checked without regard to
                    // which of the two groups it came in. For example, STREAM_SILENT_SET_CANCEL
                    // arriving under GAME is still forwarded.
                    when (msg.item) {
                        MessageItemEnum.GAME_RECEIVE_INVITE,
                        MessageItemEnum.GAME_GAME_OVER,
                        MessageItemEnum.STREAM_SILENT_SET_CANCEL,
                        MessageItemEnum.GAME_TEAM_COMPLETE,
                        -> {
                            onConnectionMessage(msg)
                        }
                        else -> {
                        }
                    }

                }

            }

            ComponentMessage.VIDEO_USER_VOLUME -> {
                // The content is expected to be an ArrayList of UserVolume; the generic type is
                // not checked at runtime.
                onUserVolume(content as ArrayList<UserVolume>)
            }
            else -> {
            }
        }
    }

    /**
     * The elvis branch runs only when the observer is not a VideoPlayerObserver, because the
     * forwarded call returns Unit. Such an observer gets a bare onChanged, and a null observer
     * gets nothing.
     */
    override fun onConnectionMessage(msg: ConnectionMessage) {
        (observer as? VideoPlayerObserver)?.onConnectionMessage(msg) ?: observer?.onChanged()
    }

    override fun onUserVolume(userVolumes: java.util.ArrayList<UserVolume>) {
        (observer as? VideoPlayerObserver)?.onUserVolume(userVolumes) ?: observer?.onChanged()
    }

    /**
     * Only the driver's VIDEO component is released here; the observer reference stays set.
     */
    override fun release() {
        roomDriver.releaseComponent(ComponentType.VIDEO)
    }

    override fun start() {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.play()
    }

    override fun getPlayerParams(): MutableMap<String, Any>? =
            roomDriver.acquire(SonaRoomData::class.java)?.playerParams

    override fun getGameConfig(): RoomInfo.GameConfig? =
            roomDriver.acquire(SonaRoomData::class.java)?.gameConfig

    override fun isPlaying(): Boolean =
            (roomDriver.currentComponent() as? VideoPlayerComponent)?.isPlaying() ?: false

    /**
     * 上连麦请求
     */
    override fun requestLinkContent(data: LinkContentData, callBack: (url: String, freqType: String) -> Unit) {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.startLink(data, callBack)
    }

    override fun setMuted(mute: Boolean) {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.setMuted(mute)
    }

    /**
     * Pausing is expressed as hiding the component: setPaused(true) calls setVisible(false).
     */
    override fun setPaused(isPaused: Boolean) {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.setVisible(!isPaused)
    }

    override fun getVideoView(): View? =
            (roomDriver.currentComponent() as? VideoPlayerComponent)?.getPreviewView()

    override fun addLinkObserver(l: LinkObserver?) {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.setLinkObserver(l)
    }

    override fun getPreviewView(): View? =
            (roomDriver.currentComponent() as? VideoPlayerComponent)?.getVideoView()

    /**
     * A link is up while the component holds the link's video view.
     */
    override fun isLinking(): Boolean =
            (roomDriver.currentComponent() as? VideoPlayerComponent)?.getVideoView() != null

    /**
     * Reports true only when the current component is a video player whose video is enabled.
     */
    override fun isReady() =
            (roomDriver.currentComponent() as? VideoPlayerComponent)?.isVideoEnabled() ?: false

    override fun setVoiceType(isVoice: Boolean, type: VoiceType) {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.setVoiceType(isVoice, type)
    }

    override fun setVolume(volume: Int) {
        (roomDriver.currentComponent() as? VideoPlayerComponent)?.setVolume(volume)
    }

    /**
     * Returns null when no video player component is current, unlike isPlaying, which falls back
     * to false.
     */
    override fun getVolume(): Float? =
            (roomDriver.currentComponent() as? VideoPlayerComponent)?.getVolume()

}
