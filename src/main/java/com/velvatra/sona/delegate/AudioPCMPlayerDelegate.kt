/*
 * Passes PCM audio frames from the room's message dispatch to an AudioPCMPlayerObserver. The
 * generic plugin entry points cast their arguments to the PCM-specific types and forward them to
 * bindObserver and to the typed createPlugin, which returns this delegate itself. onMessage reads
 * the observer that bindObserver stored, so frames are passed on only after an observer was bound
 * while the room driver had an audio component.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.entity.PCMFrameInfo
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioPCMPlayerPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioPCMPlayerConfig
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPCMPlayerObserver
import com.velvatra.sona.plugin.observer.PluginObserver

class AudioPCMPlayerDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioPCMPlayerPlugin {

    init {
        // Each method wraps its body in AppMethodBeat.i and AppMethodBeat.o calls that share one
        // number, and every exit path, including early returns, must make the matching o call.
        AppMethodBeat.i(49279)
        AppMethodBeat.o(49279)
    }

    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49277)
        // The nullable cast lets null through, but a config of any other type throws
        // ClassCastException.
        val audioPCMPlayerConfig = config as AudioPCMPlayerConfig?
        val createPlugin = createPlugin(audioPCMPlayerConfig)
        AppMethodBeat.o(49277)
        return createPlugin
    }

    override fun setObserver(observer: PluginObserver?) {
        AppMethodBeat.i(49276)
        val audioPCMPlayerObserver = observer as AudioPCMPlayerObserver?
        bindObserver(audioPCMPlayerObserver)
        AppMethodBeat.o(49276)
    }

    override fun onMessage(message: ComponentMessage?, o: Any?) {
        val info: PCMFrameInfo
        AppMethodBeat.i(49271)
        if (message != null) {
            when (message) {
                ComponentMessage.AUDIO_RECEIVE_PCM_PLAYER_FRAME -> {
                    // A payload that is not a PCMFrameInfo, including null, drops the frame, and
                    // the o call has to run before this early return.
                    if (o !is PCMFrameInfo) {
                        AppMethodBeat.o(49271)

                        return
                    }
                    info = o
                    // The buffer and its length go out as separate arguments, and with no bound
                    // observer the frame is discarded.
                    observer?.onReceiveFrame(info.data, info.length)
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(49271)

    }

    override val pluginType: PluginEnum
        get() = PluginEnum.AUDIO_PCM_PLAYER

    private var observer: AudioPCMPlayerObserver? = null

    /**
     * Bind observer
     *
     * @param observer Callback
     */
    fun bindObserver(observer: AudioPCMPlayerObserver?) {
        AppMethodBeat.i(49275)
        // Without an audio component this does nothing, so an earlier observer stays bound and
        // passing null does not clear it.
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            this.observer = observer
        }
        AppMethodBeat.o(49275)

    }

    fun createPlugin(config: AudioPCMPlayerConfig?): SonaPlugin<*, *> {
        return this
    }
}
