/*
 * Exposes the Tencent real-time audio SDK's background-music playback as an IAudioPlayer, keeping
 * its own copy of status, play pattern, volume and position. play stops whatever is running and
 * starts new music with a notify object whose progress, start and completion callbacks update that
 * state and forward events to the registered callback. The status becomes PLAY only once the start
 * notification reports success, and pause and seek check the status before acting. The pattern
 * decides whether the music is also published to the room, and release stops playback and drops
 * the callback.
 */
package com.velvatra.sona.component.internel.audio.tencent

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayer.PlayPattern
import com.velvatra.sona.component.audio.IAudioPlayer.Status
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

class TencentPlayer(private val trtcCloud: TRTCCloud) : IAudioPlayer {

    private var playerCallback: IAudioPlayerCallback? = null

    private var status: Status

    private var pattern: PlayPattern? = null

    /**
     * Seeded from the SDK playout volume in init and overwritten by setVolume. play reuses it as
     * the publish volume for REMOTE, so a volume set earlier also applies to the next remote
     * playback.
     */
    private var volume = 0

    /**
     * Written only by progress notifications and reset to 0 on play and on every completion. The
     * position property returns it.
     */
    private var currentPosition = 0L

    private var resumeOnComplete = false

    init {
        AppMethodBeat.i(50505)
        volume = trtcCloud.audioPlayoutVolume
        status = Status.IDLE
        AppMethodBeat.o(50505)
    }

    override fun play(url: String, pattern: PlayPattern) {
        AppMethodBeat.i(50489)
        // Stops the previous music so the new url replaces it rather than overlapping it, and
        // resets the status to match.
        if (status != Status.IDLE) {
            trtcCloud.stopBGM()
            status = Status.IDLE
        }

        this.pattern = pattern

        currentPosition = 0
        // playBGM returns before playback has started, so the status stays IDLE until onBGMStart
        // reports success. Until then seek and pause are ignored.
        trtcCloud.playBGM(url, object : TRTCCloud.BGMNotify {

            override fun onBGMProgress(progress: Long, duration: Long) {
                AppMethodBeat.i(50486)
                this@TencentPlayer.currentPosition = progress
                playerCallback?.onProgress(progress)
                AppMethodBeat.o(50486)
            }

            override fun onBGMStart(errCode: Int) {
                AppMethodBeat.i(50487)
                // Zero means success. Any other code goes to onError and is reported with the SDK
                // code attached, and the status is left as play set it.
                if (errCode == 0) {
                    status = Status.PLAY
                    playerCallback?.onStart()
                } else {
                    playerCallback?.onError(errCode)
                    val reportEvent = SonaReportEvent.Builder()
                        .setCode(-12019)
                        .setSdkCode(errCode)
                        .setContent("tencent播放器播放错误")
                        .setType(3)
                        .build()
                    SonaReport.reportEvent(reportEvent)
                }
                AppMethodBeat.o(50487)
            }

            override fun onBGMComplete(errCode: Int) {
                AppMethodBeat.i(50488)
                if (errCode == 0) {
                    if (!resumeOnComplete) {
                        // onComplete runs before the reset, so a callback that reads position
                        // during it still sees the last progress value.
                        playerCallback?.onComplete()
                        currentPosition = 0
                        status = Status.IDLE
                    } else {
                        currentPosition = 0
                        status = Status.IDLE
                        resume()
                    }
                } else {
                    // The error path resets position and status before onError, so the callback
                    // sees the player already idle.
                    currentPosition = 0
                    status = Status.IDLE
                    playerCallback?.onError(errCode)
                }
                AppMethodBeat.o(50488)
            }
        })

        // LOCAL publishes the music at volume 0, so it is heard only on this device. REMOTE
        // publishes it at the stored volume. Any other pattern leaves the publish volume
        // untouched.
        when (pattern) {
            PlayPattern.LOCAL -> {
                trtcCloud.setBGMPublishVolume(0)
            }
            PlayPattern.REMOTE -> {
                trtcCloud.setBGMPublishVolume(volume)
            }
            else -> {
            }
        }
        AppMethodBeat.o(50489)
    }


    override fun pause() {
        AppMethodBeat.i(50494)
        // Pausing applies only while playing, so calling pause while IDLE or already PAUSE does
        // nothing and fires no callback.
        if (status == Status.PLAY) {
            trtcCloud.pauseBGM()
            status = Status.PAUSE
            playerCallback?.onPause()
        }
        AppMethodBeat.o(50494)
    }

    override fun seek(position: Long) {
        AppMethodBeat.i(50496)
        if (status != Status.IDLE) {
            trtcCloud.setBGMPosition(position.toInt())
        }
        AppMethodBeat.o(50496)
    }

    /**
     * Playout volume is always applied, but publish volume only under REMOTE, so LOCAL music stays
     * unpublished. For example, setVolume(60) during LOCAL playback plays at 60 locally and
     * publishes at 0, and a later REMOTE play publishes at 60.
     */
    override fun setVolume(volume: Int) {
        AppMethodBeat.i(50497)
        trtcCloud.setBGMPlayoutVolume(volume)
        if (pattern == PlayPattern.REMOTE) {
            trtcCloud.setBGMPublishVolume(volume)
        }
        this.volume = volume
        AppMethodBeat.o(50497)
    }

    override val position: Long
        get() = currentPosition

    override fun setCallback(callback: IAudioPlayerCallback?) {
        playerCallback = callback
    }

    /**
     * Called only from the completion handler. It marks PLAY immediately instead of waiting for a
     * start notification.
     */
    private fun resume() {
        AppMethodBeat.i(50503)
        trtcCloud.resumeBGM()
        status = Status.PLAY
        AppMethodBeat.o(50503)
    }

    /**
     * Clearing the callback means any notification arriving after release updates fields but
     * reaches no listener.
     */
    fun release() {
        AppMethodBeat.i(50504)
        if (status != Status.IDLE) {
            trtcCloud.stopBGM()
            status = Status.IDLE
        }
        this.playerCallback = null
        AppMethodBeat.o(50504)
    }


}
