/*
 * Exposes the room audio component's music player through the plugin interface. Instead of
 * accepting a callback directly, observe hands the player an adapter that forwards every player
 * event to the given observer, and setCallback always throws. Config and component messages are
 * accepted but change nothing.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioMusicPlayerPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioMusicPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver

class AudioMusicPlayerPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioMusicPlayerPlugin {

    /**
     * Always throws IllegalStateException, so callers must use observe to receive player events.
     */
    override fun setCallback(callback: IAudioMusicPlayerCallback?) {
        throw IllegalStateException("不支持此接口")
    }

    override fun observe(ob: AudioMusicPlayerObserver?) {
        // When there is no audio component, or when the component or its music player is null, no
        // adapter is set and the observer hears nothing.
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.getAudioComponent()?.let { component ->
                component.getAudioMusicPlayer()?.apply {
                    // Each call passes a fresh adapter to the player's setCallback; with a null ob
                    // the adapter is still passed and drops every event.
                    setCallback(object : IAudioMusicPlayerCallback {
                        override fun onMusicChanged(music: String) {
                            ob?.onMusicChanged(music)
                        }

                        override fun onError(error: String) {
                            ob?.onError(error)
                        }

                        override fun onStatusChanged(url: String, status: Int) {
                            ob?.onStatusChanged(url, status)
                        }

                        override fun onVolumeChanged(url: String, volume: Float) {
                            ob?.onVolumeChanged(url, volume)
                        }

                        override fun onStart() {
                            ob?.onStart()
                        }

                        override fun onPause() {
                            ob?.onPause()
                        }

                        override fun onProgress(position: Int) {
                            ob?.onProgress(position)
                        }

                        override fun onStop() {
                            ob?.onStop()
                        }

                        override fun onTimeChanged(position: Long) {
                            ob?.onTimeChanged(position)
                        }
                    })
                }

            }
        }
    }

    /**
     * The config is ignored, and the same instance is returned for chaining.
     */
    override fun applyConfig(config: AudioMusicPlayerConfig?): SonaPlugin<*, *> {
        return this
    }

    override fun onMessage(msg: ComponentMessage?, data: Any?) {
    }

    override fun getPluginType(): PluginEnum = PluginEnum.AUDIO_MUSIC_PLAYER
}
