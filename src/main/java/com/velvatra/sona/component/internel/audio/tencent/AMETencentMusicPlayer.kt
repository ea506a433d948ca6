/*
 * Plays licensed music tracks through the TRTC audio effect manager once a loader reports that a
 * track has been preloaded. PlayPreloadCallback moves each loader event onto the UI thread with
 * runOnUI, and on preload completion it calls startPlay. startPlay builds a music URI, registers a
 * play observer and starts playback. The observer updates the shared status and position fields
 * and forwards start, progress and completion events to the registered IAudioMusicPlayerCallback.
 * release stops playback if it is not idle, detaches the observer and drops the callback before
 * the base class releases.
 */
package com.velvatra.sona.component.internel.audio.tencent

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer.Status
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.component.internel.audio.ame.BaseAMEMusicPlayer
import com.velvatra.sona.component.internel.audio.ame.IAMEMusicLoaderCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

internal class AMETencentMusicPlayer(mTRTCCloud: TRTCCloud, component: AudioComponent?) : BaseAMEMusicPlayer(component) {

    private val trtcCloud: TRTCCloud
    private var callback: IAudioMusicPlayerCallback? = null
    private var status: Status
    private var playId = 0
    private var appId = 0
    private var position: Long = 0
    private var playoutVolume: Int

    /**
     * Resets position and builds the URI from musicId, appId and the bitrate definition. The
     * observer is registered on the same playId before startPlayMusic is called.
     */
    private fun startPlay(musicId: String, bitrateDefinition: String) {
        AppMethodBeat.i(50282);
        position = 0

        //生成本地音频URI
        val uri = TXCopyrightedMedia.genMusicURI(musicId, appId, bitrateDefinition)
        val param = TXAudioEffectManager.AudioMusicParam(playId, uri)
        // With publish enabled, TRTC mixes the music into the outgoing stream, so remote users
        // hear it as well as the local user.
        param.publish = true
        trtcCloud.audioEffectManager.setMusicObserver(playId, object : TXAudioEffectManager.TXMusicPlayObserver {

            override fun onStart(id: Int, errCode: Int) {
                AppMethodBeat.i(50244);
                // An errCode of 0 means success, and only then does status become PLAY. Any other
                // code is passed to the callback's onProgress and reported with code -12019 and
                // type 3, and status is left unchanged.
                if (0 == errCode) {
                    status = Status.PLAY
                    callback?.onStart()
                } else {
                    callback?.onProgress(errCode)

                    val builder = SonaReportEvent.Builder()
                        .setCode(-12019)
                        .setSdkCode(errCode)
                        .setContent("Tencent AME播放错误 errCode = $errCode")
                        .setType(3)
                    SonaReport.reportEvent(builder.build())
                }
                AppMethodBeat.o(50244);
            }

            override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
                AppMethodBeat.i(50246);
                // Holds the latest playback timestamp in milliseconds, for example 15000 at 15
                // seconds in.
                position = curPtsMS
                callback?.onTimeChanged(curPtsMS)

                AppMethodBeat.o(50246);
            }

            override fun onComplete(id: Int, errCode: Int) {
                AppMethodBeat.i(50248);
                // Both branches reset position to 0 and status to IDLE. Only success calls onStop,
                // while a failure passes its code to onProgress.
                if (0 == errCode) {
                    position = 0
                    //播放结束
                    status = Status.IDLE
                    callback?.onStop()
                } else {
                    //播放异常
                    position = 0
                    status = Status.IDLE
                    callback?.onProgress(errCode)
                }
                AppMethodBeat.o(50248);
            }
        })

        trtcCloud.audioEffectManager.startPlayMusic(param)

        AppMethodBeat.o(50282);
    }

    override fun setCallback(callback: IAudioMusicPlayerCallback?) {
        this.callback = callback
    }

    override fun release() {
        AppMethodBeat.i(50297);
        // stopPlayMusic is called only while not IDLE. The observer is cleared in every case, and
        // because later callbacks use safe calls, nulling the callback makes any lambdas still
        // queued on the UI thread do nothing.
        if (status !== Status.IDLE) {
            trtcCloud.audioEffectManager.stopPlayMusic(playId)
            status = Status.IDLE
        }
        trtcCloud.audioEffectManager.setMusicObserver(playId, null)
        callback = null

        super.release()
        AppMethodBeat.o(50297);
    }

    /**
     * Forwards the base-class tick time straight to the callback without touching position.
     */
    override fun onTick(time: Long) {
        AppMethodBeat.i(50299);
        callback?.onTimeChanged(time)

        AppMethodBeat.o(50299);
    }

    /**
     * Every method posts its work to the UI thread, so callback calls and startPlay run there.
     */
    private class PlayPreloadCallback constructor(private val player: AMETencentMusicPlayer) : IAMEMusicLoaderCallback {

        override fun onPreloadStart(musicId: String, bitrateDefinition: String) {
            AppMethodBeat.i(50274);
            player.runOnUI {
                AppMethodBeat.i(50264);
                player.callback?.onMusicChanged(musicId)
                AppMethodBeat.o(50264);
            }
            AppMethodBeat.o(50274);
        }

        override fun onPreloadProgress(musicId: String, bitrateDefinition: String, progress: Float) {
            AppMethodBeat.i(50276);
            player.runOnUI {
                AppMethodBeat.i(50259);
                player.callback?.onVolumeChanged(musicId, progress)
                AppMethodBeat.o(50259);
            }
            AppMethodBeat.o(50276);
        }

        /**
         * Hands the musicId to the callback's onError and then starts playback with the same
         * bitrate definition.
         */
        override fun onPreloadComplete(musicId: String, bitrateDefinition: String) {
            AppMethodBeat.i(50277);
            player.runOnUI {
                AppMethodBeat.i(50271);
                player.callback?.onError(musicId)
                player.startPlay(musicId, bitrateDefinition)
                AppMethodBeat.o(50271);
            }
            AppMethodBeat.o(50277);
        }

        override fun onPreloadError(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?) {
            AppMethodBeat.i(50279);
            player.runOnUI {
                AppMethodBeat.i(50253);
                // Error code -2 skips the callback but is still reported. Every other code goes to
                // onStatusChanged and is reported as well.
                if (errorCode != -2) {
                    player.callback?.onStatusChanged(musicId, errorCode)
                }

                val builder = SonaReportEvent.Builder()
                    .setSdkCode(errorCode)
                    .setContent("MusicPreloaded错误musicId=$musicId , code=$errorCode , msg=$errMsg")
                    .setType(3)
                SonaReport.reportEvent(builder.build())
                AppMethodBeat.o(50253);
            }
            AppMethodBeat.o(50279);
        }
    }


    /**
     * Sets status to IDLE at construction, so a release before any playback skips stopPlayMusic.
     */
    init {
        AppMethodBeat.i(50301);
        trtcCloud = mTRTCCloud
        playoutVolume = mTRTCCloud.audioPlayoutVolume
        status = Status.IDLE
        AppMethodBeat.o(50301);
    }

}
