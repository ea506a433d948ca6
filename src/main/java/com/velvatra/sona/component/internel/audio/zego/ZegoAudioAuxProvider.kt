/*
 * Creates a ZegoAudioAux on the first getAudioAux call and returns that same instance on every
 * later call.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.zego.zegoavkit2.audioaux.ZegoAudioAux

/**
 * 懒加载并共享同一个 ZegoAudioAux 实例
 */
object ZegoAudioAuxProvider {

    private var audioAux: ZegoAudioAux? = null

    fun getAudioAux() : ZegoAudioAux {
        if (audioAux == null) {
            audioAux = ZegoAudioAux()
        }

        return audioAux!!
    }
}
