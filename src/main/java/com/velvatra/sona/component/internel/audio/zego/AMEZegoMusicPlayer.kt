package com.velvatra.sona.component.internel.audio.zego

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.txcopyrightedmedia.ITXCMMusicTrack
import com.tencent.txcopyrightedmedia.TXCMAudioFrameInfo
import com.tencent.txcopyrightedmedia.TXCMMusicInfo
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.tencent.txcopyrightedmedia.zego.ITXCMZegoAudioAux
import com.tencent.txcopyrightedmedia.zego.ITXCMZegoAudioAuxCallbackEx
import com.tencent.txcopyrightedmedia.zego.TXCMAuxDataEx
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.component.internel.audio.ame.BaseAMEMusicPlayer
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.zego.zegoavkit2.audioaux.ZegoAudioAux
import io.reactivex.disposables.Disposable

internal class AMEZegoMusicPlayer(component: AudioComponent) : BaseAMEMusicPlayer(component) {

    /**
     * 音乐播放进度
     */
    private var position: Long = 0L

    /**
     * 播放状态
     */
    @Volatile
    private var status: IAudioMusicPlayer.Status = IAudioMusicPlayer.Status.IDLE
    private var volume: Int = 100
    /**
     * Left internal so AMEZegoMusicPlayerLoaderCallback can invoke it; every call site uses ?., so
     * while this is null the events are simply dropped.
     */
    internal var callback: IAudioMusicPlayerCallback? = null
    /**
     * @musicId 要播放的音乐id
     */
    private var musicId: String = ""
    /**
     * 要播放的音乐码率
     */
    private var bitrateDefinition: String = ""
    /**
     * @musicTrack 音乐播放器
     */
    private var musicTrack: ITXCMMusicTrack? = null

    /**
     * @musicUrl 音乐 url
     */
    private var musicUrl: String = ""

    /**
     * The only use shown here is being disposed in release.
     */
    private var disposable2: Disposable? = null

    /**
     * 调SDK服务播放音乐
     */
    internal fun internalPlay(musicId: String, bitrateDefinition: String) {
        // Called by the loader callback once a preload completes, so the track is created only
        // after the music data is available.
        AppMethodBeat.i(50578)
        //开启辅助播放通道
        ZegoAudioAuxProvider.getAudioAux()?.enableAux(true)
        val musicInfo = TXCMMusicInfo(musicId, bitrateDefinition, 0)
        musicTrack = TXCopyrightedMedia.instance().createMusicTrack(musicInfo)
        // Sets status to PLAY right after attaching the aux callback; until then the callback
        // returns null, because only a status other than PAUSE or IDLE lets it read frames.
        musicTrack?.setOnPreparedListener(object : ITXCMMusicTrack.OnPreparedListener {
            override fun onPrepared() {
                AppMethodBeat.i(50539)
                runOnUI {
                    musicTrack?.start()
                    attachAuxCallback()
                    status = IAudioMusicPlayer.Status.PLAY
                    callback?.onStart()
                }
                AppMethodBeat.o(50539)
            }
        })

        // Setting IDLE here makes any aux callback that is still installed stop reading frames.
        musicTrack?.setOnErrorListener(object : ITXCMMusicTrack.OnErrorListener {
            override fun onError(code: Int, msg: String) {
                AppMethodBeat.i(50546)
                runOnUI {
                    status = IAudioMusicPlayer.Status.IDLE
                    callback?.onProgress(code)
                    val event = SonaReportEvent.Builder()
                            .setCode(-11019)
                            .setSdkCode(code)
                            .setContent("musicTrack播放错误code=$code , msg=$msg")
                            .setType(3)
                            .build()

                    SonaReport.reportEvent(event)
                }
                AppMethodBeat.o(50546)
            }
        })

        // Runs last, so both listeners are registered before any prepared or error notification
        // can arrive.
        musicTrack?.prepare()
        AppMethodBeat.o(50578)
    }


    /**
     * 停音
     */
    fun stop() {
        AppMethodBeat.i(50583)
        // Runs before the status check, so it is invoked even when the player is already idle.
        cancelPreload()
        // Repeated stop calls are guarded here: once the status is IDLE, for example after the
        // end-of-track branch, the track is not stopped or destroyed again and onPause is not
        // sent.
        if (status != IAudioMusicPlayer.Status.IDLE) {
            status = IAudioMusicPlayer.Status.IDLE
            musicTrack?.stop()
            musicTrack?.destroy()
            callback?.onPause()
        }
        AppMethodBeat.o(50583)
    }

    override fun setCallback(callback: IAudioMusicPlayerCallback?) {
        this.callback = callback
    }


    /**
     * 把音轨读出的音频帧交给 Zego 辅助音频通道
     */
    private fun attachAuxCallback() {
        AppMethodBeat.i(50593)
        // If musicTrack is null, proxy is null and no aux callback is installed.
        val proxy: ITXCMZegoAudioAux? = musicTrack?.getProxy(ZegoAudioAuxProvider.getAudioAux()) as ITXCMZegoAudioAux?
        val auxInfo = TXCMAudioFrameInfo()
        proxy?.setZegoAuxCallbackEx(object : ITXCMZegoAudioAuxCallbackEx {
            override fun onAuxCallback(): TXCMAuxDataEx? {
                AppMethodBeat.i(50574)
                if (status != IAudioMusicPlayer.Status.PAUSE && status != IAudioMusicPlayer.Status.IDLE) {
                    val track = musicTrack
                    // A result of -1 is treated as the end of the track. Cleanup is handed to
                    // runOnUI, and this call returns null, so no frame is supplied.
                    if (track != null && track.readAudioFrame(auxInfo) == -1) {
                        //播放完成自动stop
                        runOnUI {
                            status = IAudioMusicPlayer.Status.IDLE
                            musicTrack?.stop()
                            musicTrack?.destroy()
                            callback?.onStop()
                        }
                        AppMethodBeat.o(50574)
                        return null
                    }
                    val auxData = TXCMAuxDataEx()
                    position = auxInfo.timestamp
                    subjectObserver.onNext(position)
                    auxData.auxDataInfo = auxInfo
                    auxData.packet = false
                    AppMethodBeat.o(50574)
                    return auxData
                }
                AppMethodBeat.o(50574)
                return null
            }
        })
        AppMethodBeat.o(50593)
    }

    override fun release() {
        AppMethodBeat.i(50595)
        // Runs stop first, while musicTrack is still set, so the track is stopped and destroyed
        // before the reference is cleared below.
        stop()
        ZegoAudioAuxProvider.getAudioAux()?.enableAux(false)
        musicTrack = null
        callback = null
        disposable2?.dispose()
        super.release()
        AppMethodBeat.o(50595)
    }

    /**
     * Forwards each tick time from the base class unchanged to the callback.
     */
    override fun onTick(time: Long) {
        AppMethodBeat.i(50597)
        callback?.onTimeChanged(time)
        AppMethodBeat.o(50597)
    }

}
