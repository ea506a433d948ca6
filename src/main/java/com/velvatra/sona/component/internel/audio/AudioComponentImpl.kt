/*
 * Picks the audio engine for the room's stream supplier when assembled and forwards every audio
 * call to it. The supplier name in the SonaRoomData stream config decides the engine. Only the
 * Zego supplier has one, and any other name, or no config, leaves the engine null and tells
 * ERROR_MSG 60010. With no engine, calls that take a callback fail it with 60010, the getters
 * return null and initEngine returns false.
 */
package com.velvatra.sona.component.internel.audio

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.audio.IAudioKTV
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioPCMPlayer
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.internel.audio.zego.ZegoAudio
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.plugin.config.AudioConfig

/**
 * The room's audio component: on assembling it builds the engine of the room's stream supplier
 * and hands each call on to it. A supplier without an engine here tells ERROR_MSG, and the calls
 * then fail.
 */
class AudioComponentImpl : AudioComponent() {
    /**
     * Set by assembling and cleared by unAssembling; each call reads it at the time it runs, so a
     * call before assembling or after unAssembling takes the no-engine path.
     */
    private var engine: AudioComponentWrapper? = null

    override fun assembling() {
        val supplier = acquire(SonaRoomData::class.java)?.streamConfig?.supplier
        engine = when (supplier) {
            StreamSupplierEnum.ZEGO.supplierName -> ZegoAudio(this)
            else -> null
        }
        val audio = engine
        if (audio == null) {
            dispatchMessage(ComponentMessage.ERROR_MSG, 60010)
            return
        }
        // Only failures from the engine's own assembling are told, as ERROR_MSG with the engine's
        // code, for example 60007 when the stream config has no room for the supplier; the engine
        // is kept even then.
        audio.assembling(object : ComponentCallback {
            override fun onSuccess() {
            }

            override fun onFailure(code: Int, msg: String?) {
                dispatchMessage(ComponentMessage.ERROR_MSG, code)
            }
        })
    }

    override fun unAssembling() {
        engine?.unAssembling()
        engine = null
    }

    /**
     * Shared failure for the forwarding calls below: code 60010 with a not-initialised message; a
     * null callback is skipped.
     */
    private fun failed(callback: ComponentCallback?) {
        callback?.onFailure(60010, "音频未初始化")
    }

    override fun initEngine(): Boolean = engine?.initEngine() ?: false

    override fun pushStream(streamId: String, callback: ComponentCallback?) {
        // The elvis branch runs only when engine is null: the engine's call returns Unit, which is
        // non-null, so a present engine never reaches failed, even when the engine reports its own
        // failure.
        engine?.pushStream(streamId, callback) ?: failed(callback)
    }

    override fun stopPushStream(callback: ComponentCallback) {
        engine?.stopPushStream(callback) ?: failed(callback)
    }

    override fun pullStream(streamId: String, callback: ComponentCallback?) {
        engine?.pullStream(streamId, callback) ?: failed(callback)
    }

    override fun stopPullStream(streamId: String, callback: ComponentCallback?) {
        engine?.stopPullStream(streamId, callback) ?: failed(callback)
    }

    override fun pullStream(callback: ComponentCallback) {
        engine?.pullStream(callback) ?: failed(callback)
    }

    override fun stopPullStream(callback: ComponentCallback) {
        engine?.stopPullStream(callback) ?: failed(callback)
    }

    override fun switchMic(enable: Boolean, callback: ComponentCallback) {
        engine?.switchMic(enable, callback) ?: failed(callback)
    }

    override fun switchHandsfree(isHandsfree: Boolean, callback: ComponentCallback) {
        engine?.switchHandsfree(isHandsfree, callback) ?: failed(callback)
    }

    override fun silent(streamId: String, silent: Boolean, callback: ComponentCallback?) {
        engine?.silent(streamId, silent, callback) ?: failed(callback)
    }

    override fun switchListen(listen: Boolean, callback: ComponentCallback?) {
        engine?.switchListen(listen, callback) ?: failed(callback)
    }

    override fun getAudioPlayer(): IAudioPlayer? = engine?.getAudioPlayer()

    override fun compareAndGet(index: IAudioPlayer.Index): IAudioPlayer? = engine?.compareAndGet(index)

    override fun currentStream(): List<AudioStream>? = engine?.currentStream()

    override fun getAudioKTV(): IAudioKTV? = engine?.getAudioKTV()

    override fun getAudioPCMPlayer(): IAudioPCMPlayer? = engine?.getAudioPCMPlayer()

    override fun getAudioMusicPlayer(): IAudioMusicPlayer? = engine?.getAudioMusicPlayer()

    /**
     * With no engine the side info is dropped and nothing is reported.
     */
    override fun sendMediaSideInfo(sideInfo: AudioConfig.MediaSideInfo) {
        engine?.sendMediaSideInfo(sideInfo)
    }
}
