/*
 * Noise-suppression plugin whose observe and applyConfig ignore their arguments, and whose
 * onMessage matches AUDIO_RECEIVE_FRAME without acting on it.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioNoiseSuppressionPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioNoiseSuppressionConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioNoiseSuppressionObserver

class AudioNoiseSuppressionPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioNoiseSuppressionPlugin {
    override fun observe(ob: AudioNoiseSuppressionObserver?) {
    }

    override fun applyConfig(config: AudioNoiseSuppressionConfig?): SonaPlugin<*, *> {
        return this
    }

    /**
     * Every message, including AUDIO_RECEIVE_FRAME, is left without effect.
     */
    override fun onMessage(msg: ComponentMessage?, data: Any?) {
        when (msg) {
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
            }
        }
    }

    override fun getPluginType(): PluginEnum = PluginEnum.TF_NOISE_SUPPRESSION
}
