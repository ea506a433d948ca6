/*
 * Forwards received audio frames to a bound AudioVoiceMixObserver. On an AUDIO_RECEIVE_FRAME
 * message the frame is held in buffer, onMixReady notifies the observer on the caller's thread,
 * and buffer is cleared again. The delegate is both the plugin and an observer: createPlugin
 * returns the delegate itself, bindObserver stores the observer, and release2 drops it. Frames
 * that arrive while no observer is bound produce no notification.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioMixBuffer
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioVoiceMixPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioVoiceMixConfig
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioVoiceMixObserver
import com.velvatra.sona.plugin.observer.PluginObserver

internal class AudioVoiceMixPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioVoiceMixPlugin, AudioVoiceMixObserver {
    private var observer: AudioVoiceMixObserver? = null

    /**
     * Holds a frame only while one onMixReady call runs, and is null at all other times.
     */
    private var buffer: AudioMixBuffer? = null

    init {
        AppMethodBeat.i(49424);
        AppMethodBeat.o(49424);
    }


    public override fun onMessage(type: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(49401);
        if (type != null) {
            when (type) {
                ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                    // The message must be a non-null AudioMixBuffer; any other value makes the
                    // cast throw before the observer is reached.
                    this.buffer = message as AudioMixBuffer
                    onMixReady()
                    // Cleared right after the synchronous notification so the frame is not kept
                    // past its callback.
                    this.buffer = null
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(49401);
    }


    public override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49416);
        // A config of another PluginConfig subtype throws here, while null passes; asPlugin
        // ignores the config either way.
        val sonaPlugin: SonaPlugin<*, *> = this.asPlugin(config as AudioVoiceMixConfig?)
        AppMethodBeat.o(49416);
        return sonaPlugin;
    }


    public override fun getPluginType(): PluginEnum {
        return PluginEnum.AMIX

    }


    public override fun bindObserver(observer: PluginObserver?) {
        AppMethodBeat.i(49411);
        setObserver(observer as AudioVoiceMixObserver?)
        AppMethodBeat.o(49411);
    }


    fun setObserver(observer: AudioVoiceMixObserver?) {
        this.observer = observer
    }

    /**
     * Returns the delegate itself, so the plugin and message handler share one observer field.
     */
    fun asPlugin(config: AudioVoiceMixConfig?): SonaPlugin<*, *> {
        val sonaPlugin: SonaPlugin<*, *> = this
        return sonaPlugin
    }


    /**
     * Calls the observer directly with no post to the room driver, unlike the game and reward
     * delegates.
     */
    override fun onMixReady() {
        AppMethodBeat.i(49419);
        if (this.observer != null) {
            val observer: AudioVoiceMixObserver? = this.observer
            if (observer != null) {
                observer.onMixReady()
            }
        }
        AppMethodBeat.o(49419);
    }


    /**
     * Runs the base release first, then clears the observer so later frames reach nobody.
     */
    override fun release2() {
        AppMethodBeat.i(49422);
        super.release2()
        this.observer = null
        AppMethodBeat.o(49422);
    }
}
