/*
 * Wraps a ZegoMediaPlayer that loops an audio file and uses its audio-play callback to overwrite
 * each played buffer with PCM bytes handed out through the ZegoAudio passed in. Construction
 * copies a silent asset into the cache directory in the background, sets the volume and registers
 * callbacks for errors and audio data. startPlay repeats that copy and starts the player only
 * after the copy succeeds. When the configured rate differs from 44100 Hz, the callback resamples
 * the bytes first. release disposes the pending copy, stops and uninitialises the player and frees
 * the resampler.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPCMPlayer
import com.velvatra.sona.component.internel.audio.AudioResampleHelper
import com.velvatra.sona.component.internel.audio.util.FileUtil
import com.velvatra.sona.data.entity.PCMFrameInfo
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.RxSchedulers
import com.velvatra.sona.util.SonaLogger
import com.zego.zegoavkit2.IZegoMediaPlayerAudioPlayCallback
import com.zego.zegoavkit2.ZegoMediaPlayer
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.nio.ByteBuffer

class ZegoPCMPlayer(audio: ZegoAudio?) : IAudioPCMPlayer {

    private val mediaPlayer: ZegoMediaPlayer = ZegoMediaPlayer()
    private var resampleHelper: AudioResampleHelper? = null
    private val silentFileName = "silent.wav"
    private var disposable: Disposable? = null
    /**
     * Applied once in init; setVolume does not update this field.
     */
    private var volume = 30
    /**
     * Only read in the shown code; at 44100 it equals targetSampleRate, so the callback takes the
     * direct-copy branch.
     */
    private var sampleRate: Int = 44100
    private val targetSampleRate = 44100


    init {
        AppMethodBeat.i(50725)
        //将无声音频文件拷贝到缓存目录
        copyFile(null)
        mediaPlayer.init(0, 2)
        setVolume(volume)
        mediaPlayer.setLoopCount(-1)
        mediaPlayer.setEventWithIndexCallback(object : SimpleZegoMediaPlayerWithIndexCallback() {
            override fun onPlayError(errorCode: Int, index: Int) {
                AppMethodBeat.i(50683);
                val event = SonaReportEvent.Builder()
                    .setCode(-11019)
                    .setSdkCode(errorCode)
                    .setContent("ZegoPCMPlayer播放器播放错误")
                    .setType(3)
                    .build()
                SonaReport.reportEvent(event)
                AppMethodBeat.o(50683);
            }
        })
        mediaPlayer.setAudioPlayCallback(object : IZegoMediaPlayerAudioPlayCallback {
            override fun onPlayAudioData(buffer: ByteBuffer, size: Int, param: Int, channel: Int, sampleRate: Int) {
                AppMethodBeat.i(50685);
                try {
                    //10ms、双声道、16位的PCM数据长度
                    val len = (this@ZegoPCMPlayer.sampleRate * 0.01 * 2 * 2).toInt()
                    buffer.position(0)
                    val pcmData = ByteArray(len)
                    // The array starts zeroed, and the same instance is copied into the buffer
                    // below, so anything a receiver writes into it during dispatch is what gets
                    // played.
                    audio?.dispatchMessage(ComponentMessage.AUDIO_RECEIVE_PCM_PLAYER_FRAME, PCMFrameInfo(pcmData, len))
                    if (this@ZegoPCMPlayer.sampleRate == targetSampleRate) {
                        // A zero length skips the copy but the buffer is still rewound.
                        if (len != 0) {
                            buffer.clear()
                            buffer.put(pcmData)
                        }
                        buffer.rewind()
                    } else {
                        // The shared helper is reconfigured on every callback with the current
                        // rates.
                        val pcmBuffer = getResampleHelper(this@ZegoPCMPlayer.sampleRate, targetSampleRate)?.resample(pcmData)

                        // A null result leaves the player's buffer untouched, without even a
                        // rewind.
                        if (pcmBuffer != null) {
                            if (pcmBuffer.isNotEmpty()) {
                                buffer.clear()
                                buffer.put(pcmBuffer)
                            }
                            buffer.rewind()
                        }
                    }
                } catch (e: Throwable) {
                    SonaLogger.reportEvent("ZegoPCMPlayer onFailure ${e.cause?.message}")
                }
                AppMethodBeat.o(50685);
            }
        })
        AppMethodBeat.o(50725);
    }

    override fun startPlay(filePath: String) {
        // Playback starts only after the asset copy emits; a copy error is logged and nothing
        // plays.
        copyFile {
            playInternal(filePath)
        }
    }

    private fun playInternal(path: String) {
        AppMethodBeat.i(50709);
        SonaLogger.reportEvent("ZegoPCMPlayer internalPlay")
        // Stops the current track so that a new path replaces it rather than overlapping it.
        stopPlay()
        mediaPlayer.start(path, 0)
        AppMethodBeat.o(50709);
    }

    override fun stopPlay() {
        AppMethodBeat.i(50710);
        disposable?.dispose()
        mediaPlayer.stop()
        SonaLogger.reportEvent("ZegoPCMPlayer stopPlay")
        AppMethodBeat.o(50710);
    }

    override fun release() {
        AppMethodBeat.i(50713);
        disposable?.dispose()
        // stopPlay disposes again, which is harmless after the earlier dispose.
        stopPlay()
        mediaPlayer.uninit()
        resampleHelper?.release()
        AppMethodBeat.o(50713);
    }

    override fun setVolume(volume: Int) {
        AppMethodBeat.i(50716);
        SonaLogger.reportEvent("ZegoPCMPlayer setVolume volume $volume")
        mediaPlayer.setVolume(volume)
        AppMethodBeat.o(50716);
    }

    fun getSampleRate(): Int {
        return sampleRate
    }

    private fun copyFile(function: (() -> Unit)?) {
        AppMethodBeat.i(50718);
        // Cancelling an earlier copy drops its pending callback, so only the latest startPlay
        // request reaches playInternal.
        disposable?.dispose()
        disposable = Flowable.just(1).map {
            AppMethodBeat.i(50687);
            FileUtil.copyAssetFile(EnvironmentService.getInstance().context, silentFileName, EnvironmentService.getInstance().context.cacheDir.absolutePath)
            AppMethodBeat.o(50687);
        }.compose(RxSchedulers.applySchedulers()).subscribe({
            function?.invoke()
        }, { error ->
            SonaLogger.reportEvent(error.message)
        })
        AppMethodBeat.o(50718);
    }

    private fun getResampleHelper(srcRate: Int, dstRate: Int): AudioResampleHelper? {
        AppMethodBeat.i(50722);
        // Created lazily on first resampled frame and reused afterwards; release frees it.
        if (resampleHelper == null) {
            resampleHelper = AudioResampleHelper()
        }
        resampleHelper?.configure(srcRate, dstRate)
        AppMethodBeat.o(50722);
        return resampleHelper
    }

}
