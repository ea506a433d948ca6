/*
 * Relays the events of one room audio player slot to an AudioVideoPlayerObserver. The generic
 * entry points cast their arguments and forward them to bindObserver and to the typed
 * createPlugin, which returns this delegate itself. bindObserver finds the player through
 * compareAndGet with the stored index and installs a callback that passes each of its nine events
 * through unchanged. Unlike the audio player delegate, nothing is recorded in a tracker for
 * restoring, and onMessage ignores every message.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioVideoPlayerConfig
import com.velvatra.sona.plugin.AudioVideoPlayerPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioVideoPlayerObserver
import com.velvatra.sona.plugin.observer.PluginObserver

class AudioVideoPlayerPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioVideoPlayerPlugin {
    /**
     * The field is private and only init assigns it, to ONE, so every bindObserver call uses that
     * slot.
     */
    private var index: IAudioPlayer.Index

    init {
        AppMethodBeat.i(49390)
        index = IAudioPlayer.Index.ONE
        AppMethodBeat.o(49390)
    }

    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49384)
        // The nullable cast lets null through, but any other config type throws
        // ClassCastException.
        val audioVideoPlayerConfig = config as AudioVideoPlayerConfig?
        val createPlugin = createPlugin(audioVideoPlayerConfig)
        AppMethodBeat.o(49384)
        return createPlugin
    }

    override fun setObserver(observer: PluginObserver?) {
        AppMethodBeat.i(49379)
        val audioVideoPlayerObserver = observer as AudioVideoPlayerObserver?
        bindObserver(audioVideoPlayerObserver)
        AppMethodBeat.o(49379)
    }

    fun bindObserver(observer: AudioVideoPlayerObserver?) {
        AppMethodBeat.i(49376)
        // Without an audio component no callback is set. If the component or the result of
        // compareAndGet is null, the observer gets no events.
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            roomAudio?.compareAndGet(index)
                    ?.setCallback(object : IAudioPlayerCallback {
                        override fun onStart() {
                            AppMethodBeat.i(49342)
                            observer?.onStart()
                            AppMethodBeat.o(49342)
                        }

                        override fun onPause() {
                            AppMethodBeat.i(49343)
                            observer?.onPause()
                            AppMethodBeat.o(49343)
                        }

                        override fun onResume() {
                            AppMethodBeat.i(49344)
                            observer?.onResume()
                            AppMethodBeat.o(49344)
                        }

                        override fun onStop() {
                            AppMethodBeat.i(49345)
                            observer?.onStop()
                            AppMethodBeat.o(49345)
                        }

                        override fun onError(i: Int) {
                            AppMethodBeat.i(49346)
                            observer?.onError(i)
                            AppMethodBeat.o(49346)
                        }

                        override fun onComplete() {
                            AppMethodBeat.i(49347)
                            observer?.onComplete()
                            AppMethodBeat.o(49347)
                        }

                        override fun onProgress(l: Long) {
                            AppMethodBeat.i(49349)
                            observer?.onProgress(l)
                            AppMethodBeat.o(49349)
                        }

                        override fun onBufferStart() {
                            AppMethodBeat.i(49351)
                            observer?.onBufferStart()
                            AppMethodBeat.o(49351)
                        }

                        override fun onBufferEnd() {
                            AppMethodBeat.i(49352)
                            observer?.onBufferEnd()
                            AppMethodBeat.o(49352)
                        }
                    })
        }
        AppMethodBeat.o(49376)

    }

    fun createPlugin(config: AudioVideoPlayerConfig?): SonaPlugin<*, *> {
        return this
    }

    override val pluginType: PluginEnum
        get() = PluginEnum.VPLAYER

    /**
     * No message is handled, so nothing here binds the callback again after an audio component
     * change, and setObserver has to be called again for that.
     */
    override fun onMessage(message: ComponentMessage?, o: Any?) {}
}
