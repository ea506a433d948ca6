/*
 * Copies each audio frame's remaining buffer bytes into a new array for the capture's listener and
 * returns the same frame, its buffer position now at the limit; a null buffer gives an empty
 * array.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.entity.ZegoAudioFrame

class ZegoAudioPrepCallback(private val capture: ZegoAudioCapture) : IZegoAudioPrepCallback2 {
    override fun onAudioPrep(audioFrame: ZegoAudioFrame): ZegoAudioFrame {
        val audioBuffer = audioFrame.buffer;
        val obian = ByteArray((audioBuffer?.limit() ?: 0) - (audioBuffer?.position() ?: 0))
        audioBuffer?.get(obian)
        capture.getListener()?.onAudioData(obian)

        return audioFrame
    }
}
