/*
 * Plays live streams through the Tencent V2TXLivePlayer and turns its observer callbacks into this
 * player's status changes, listener events and monitoring reports. onIdle must run first: it
 * inflates the TXCloudVideoView, creates the player, binds the view as its render target and
 * installs the observer. play, stop, pause, resume and setMute then forward to that player. The
 * audio and video loading and playing callbacks all go through handlePlayStatus. That method
 * shares lastUpdateTime with checkLoadingTimeout and shares firstPlayHandled with play and
 * isFirstFrameRendered.
 */
package com.velvatra.superplayer

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.util.log.LogUtil

class TencentV2LivePlayer : AbsSuperPlayer() {

    /**
     * Log tag used by every log line in this class.
     */
    private val tag4 = TencentV2LivePlayer::class.java.simpleName


    private var videoView: TXCloudVideoView? = null


    private var player: V2TXLivePlayer? = null

    /**
     * Time of the last loading callback seen by checkLoadingTimeout; 0 means none has been seen
     * yet.
     */
    private var lastUpdateTime = 0L
    private var snapshotCallback: ((Bitmap?) -> Unit)? = null
    /**
     * Guards onFirstFrameRender so it fires once per play call, even when both the audio and the
     * video playing callbacks report firstPlay.
     */
    private var firstPlayHandled = false

    override fun onIdle(scene: Int) {
        LogUtil.i(tag4, "init scene: $scene")
        super.onIdle(scene)
        val inflateView = View.inflate(
            EnvironmentService.getInstance().context,
            R.layout.tx_cloud_video_view, null
        )
        // The cast throws if the layout's root is not a TXCloudVideoView.
        videoView = inflateView as TXCloudVideoView

        player = V2TXLivePlayerImpl(
            EnvironmentService.getInstance().context
        )
        // Binds the inflated view as the player's render target; getPlayerView hands out this same
        // view.
        player?.setRenderView(videoView)
        //设置监听
        initVideoViewV2()
        PlayerEventMonitor.start()
    }

    private fun initVideoViewV2() {
        // Sets the minimum and maximum cache time to 1 and 5 seconds.
        player?.setCacheParams(
            (1.0).toFloat(),
            5.toFloat()
        )

        // Turns on SEI delivery for payload type 5; those payloads arrive in onReceiveSeiMessage.
        player?.enableReceiveSeiMessage(
            true,
            5
        )
        player?.setObserver(object : V2TXLivePlayerObserver() {

            override fun onAudioLoading(player: V2TXLivePlayer?, extraInfo: Bundle?) {
                super.onAudioLoading(player, extraInfo)
                LogUtil.i(tag4,  "onAudioLoading player:$player extraInfo:$extraInfo")
                handlePlayStatus(player, true, false, extraInfo)
            }

            override fun onAudioPlaying(player: V2TXLivePlayer?, firstPlay: Boolean, extraInfo: Bundle?) {
                super.onAudioPlaying(player, firstPlay, extraInfo)
                LogUtil.i(tag4,  "onAudioPlaying player:$player firstPlay:$firstPlay extraInfo:$extraInfo")
                handlePlayStatus(player, false, firstPlay, extraInfo)
            }

            override fun onError(player: V2TXLivePlayer?, code: Int, msg: String?, extraInfo: Bundle?) {
                super.onError(player, code, msg, extraInfo)
                LogUtil.i(tag4,  "onError player:$player code:$code msg:$msg  extraInfo:$extraInfo")
                // A pending muted result is answered exactly once: false here, or true on the
                // first playing callback, whichever comes first, and muted is then cleared.
                status = PlayerStatus.ERROR
                stateListeners.forEach {
                    it?.onError(code,"")
                }

                if (muted == true) {
                    liveListeners.forEach {
                        it?.onResult(false)
                    }
                    muted = false
                }
                // Only negative codes are reported to Soraka and PlayerEventMonitor; the timing
                // fields are -1 because an error carries none.
                if (code < 0) {
                    Soraka.error(
                        "LIVE_PLAYER_TENCENT",
                        "PLAYER_ERROR", "播放器报错 $code", "$extraInfo", mapOf("url" to url)
                    )
                    PlayerEventMonitor.report {
                        it.update(
                            eventType = PlayerEventMonitor.EventType.EXCEPTION.name,
                            prepareTime = -1L,
                            setResultTime = -1L,
                            firstBufferTime = -1L,
                            duration = -1L,
                            errorMsg = "$code - $extraInfo"
                        )
                    }
                }
            }

            override fun onPlayoutVolumeUpdate(player: V2TXLivePlayer?, volume: Int) {
                super.onPlayoutVolumeUpdate(player, volume)
                LogUtil.i(tag4,  "onPlayoutVolumeUpdate player:$player ")
            }

            override fun onReceiveSeiMessage(player: V2TXLivePlayer?, payloadType: Int, data: ByteArray?) {
                super.onReceiveSeiMessage(player, payloadType, data)
                LogUtil.i(tag4,  "onReceiveSeiMessage player:$player payloadType:$payloadType data:$data")
                // Forwards the raw SEI bytes, which may be null, to every live listener.
                liveListeners.forEach {
                    it?.onFrame(data)
                }
            }

            override fun onSnapshotComplete(player: V2TXLivePlayer?, image: Bitmap?) {
                super.onSnapshotComplete(player, image)
                LogUtil.i(tag4,  "onSnapshotComplete player:$player ")
                // Passes the bitmap, which may be null, to the snapshot callback if one is set.
                snapshotCallback?.invoke(image)
            }

            override fun onStatisticsUpdate(
                player: V2TXLivePlayer?,
                statistics: V2TXLiveDef.V2TXLivePlayerStatistics?
            ) {
                super.onStatisticsUpdate(player, statistics)
                LogUtil.i(tag4,  "onStatisticsUpdate player:$player width:${statistics?.width} height:${statistics?.height} fps:${statistics?.fps}")
                // Copies the latest statistics into the shared monitor; a null statistics object
                // leaves the old values in place.
                statistics?.run {
                    monitor.videoBitrate = videoBitrate
                    monitor.videoFps = fps
                    monitor.audioBitrate = audioBitrate
                    monitor.width = width
                    monitor.height = height
                    monitor.appCpu = appCpu
                    monitor.systemCpu = systemCpu
                }
            }

            override fun onVideoLoading(player: V2TXLivePlayer?, extraInfo: Bundle?) {
                super.onVideoLoading(player, extraInfo)
                LogUtil.i(tag4,  "onVideoLoading player:$player extraInfo:$extraInfo")
                handlePlayStatus(player, true, false, extraInfo)
            }

            override fun onVideoPlaying(player: V2TXLivePlayer?, firstPlay: Boolean, extraInfo: Bundle?) {
                super.onVideoPlaying(player, firstPlay, extraInfo)
                LogUtil.i(tag4,  "onVideoPlaying player:$player firstPlay:$firstPlay extraInfo:$extraInfo")
                handlePlayStatus(player, false, firstPlay, extraInfo)
            }

            override fun onVideoResolutionChanged(player: V2TXLivePlayer?, width: Int, height: Int) {
                super.onVideoResolutionChanged(player, width, height)
                LogUtil.i(tag4,  "onVideoResolutionChanged callback...  width:$width height:$height ")
                // Zero sizes are dropped so listeners never see a width or height of 0.
                if(width == 0 || height == 0){
                    return
                }
                LogUtil.i(tag4,  "onResolution callback...  ")
                liveListeners.forEach {
                    it?.onVideoSizeChanged(width, height)
                }
            }

            override fun onWarning(player: V2TXLivePlayer?, code: Int, msg: String?, extraInfo: Bundle?) {
                super.onWarning(player, code, msg, extraInfo)
                LogUtil.i(tag4,  "onWarning player:$player code:$code msg:$msg  extraInfo:$extraInfo")
                // Only warning code 2105 is reported, as a STUCK event; all other warnings are
                // just logged.
                if (code == 2105) {
                    // The report is posted to the view's message queue, so it runs later on the UI
                    // thread; if videoView is null, nothing is reported.
                    videoView?.post {
                        Soraka.error(
                            "LIVE_PLAYER_TENCENT",
                            "PLAYER_BLOCK", "播放器卡顿", "大于800ms", mapOf("url" to url)
                        )
                        PlayerEventMonitor.report {
                            it.update(
                                eventType = PlayerEventMonitor.EventType.STUCK.name,
                                prepareTime = -1L,
                                setResultTime = -1L,
                                firstBufferTime = -1L,
                                duration = -1L,
                                errorMsg = ""
                            )
                        }
                    }
                }
            }

            // Shared by the four loading and playing callbacks. A loading callback only feeds the
            // stall check. A playing callback sets PLAYING, notifies the state listeners and
            // answers a pending muted request with true.
            fun handlePlayStatus(
                player: V2TXLivePlayer?,
                isLoading: Boolean,
                firstPlay: Boolean,
                extraInfo: Bundle?
            ) {
                LogUtil.i(tag4,  "onPlayStatusChanged player:$player isLoading:$isLoading firstPlay:$firstPlay extraInfo:$extraInfo")
                if (isLoading) {
                    checkLoadingTimeout(System.currentTimeMillis())
                } else {
                    status = PlayerStatus.PLAYING
                    stateListeners.forEach {
                        it?.onPlaying()
                    }

                    if (muted == true) {
                        liveListeners.forEach {
                            it?.onResult(true)
                        }
                        muted = false
                    }
                }
                // firstPlay can be true in both the audio and the video callback; the flag keeps
                // only the first one.
                if (firstPlay && !firstPlayHandled) {
                    firstPlayHandled = true
                    onFirstFrameRender()
                }
            }
        })
    }

    /**
     * Example: a loading callback at t sets lastUpdateTime. A second one at t+3 min is 180000 ms
     * later, which is over 120000, so LOADING fires. One at t+1 min would only move the timestamp
     * forward. Playing callbacks never update lastUpdateTime.
     */
    private fun checkLoadingTimeout(now: Long) {
        /**
         * 使用音视频播放回调状态露出，并做处理：
         * 1、间隔2分钟，第一次回调，不处理
         * 2、从第二次回调；进行上次时间与当前时间比较，然后判断是否在两分钟内，
         * 3、设置播放状态和设置回调状态
         */
        if (lastUpdateTime == 0L) {
            lastUpdateTime = System.currentTimeMillis()
            return
        }

        // The difference is measured in milliseconds, so 2 * 60 * 1000 is 120000.
        if (now - lastUpdateTime > 2 * 60 * 1000) {
            status = PlayerStatus.LOADING
            LogUtil.i(tag4,  "callback----onLoading")
            stateListeners.forEach {
                it?.onLoading()
            }
        }
        lastUpdateTime = now
    }

    private fun onFirstFrameRender() {
        LogUtil.i(tag4,  "onFirstFrameRender  ")
        // Measured from prepareTime. Example: prepared at T and first frame at T+850 ms gives 850.
        val firstFrameDelay = System.currentTimeMillis() - prepareTime
        Soraka.track(
            this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT",
            MonitorSubType.END, "RENDER_FIRST_KEY_FRAME", false, mapOf("url" to url)
        )
        PlayerEventMonitor.report {
            it.update(
                eventType = PlayerEventMonitor.EventType.FIRST_BUFFER.name,
                prepareTime = -1L,
                setResultTime = -1L,
                firstBufferTime = firstFrameDelay,
                duration = -1L,
                errorMsg = ""
            )
        }
        // Only listeners that are AbsIPlayerStateListener get the first-frame event; other state
        // listeners are skipped.
        stateListeners.forEach {
            if (it is AbsIPlayerStateListener) {
                it.onFirstFrameRendered()
            }
        }
    }

    /** Prepares the source, then plays it. */
    override fun play(url: String, mode: Int, refresh: Boolean) {
        // The same source that is already playing is restarted only when refresh is true.
        if (isSameSource(url, mode) && isPlaying() && !refresh) return
        prepare(url, mode, refresh)
        // Reset after prepare and before startPlay so the new stream can report its own first
        // frame.
        firstPlayHandled = false
        // When the player is null (onIdle not run), the comparison is null != 0, so this also
        // reports the error, with code -1.
        if (player?.startPlay(url) != 0) {
            status = PlayerStatus.ERROR
            stateListeners.forEach { it?.onError(-1, "") }
        }
    }

    override fun stop(clearLastFrame: Boolean) {
        // The Tencent player is stopped before the base class handles clearLastFrame.
        player?.stopPlay()
        super.stop(clearLastFrame)
    }

    override fun pause() {
        // Pauses only the audio; the video keeps its current state.
        player?.pauseAudio()
    }

    override fun resume() {
        player?.resumeAudio()
    }

    override fun seekTo(position: Int) {
    }

    override fun setMute(mute: Boolean) {
        // Muting sets the playout volume to 0; unmuting sets it to 100, not to any earlier level.
        player?.setPlayoutVolume(if (mute) 0 else 100)
    }

    override fun getPlayerView(): View? = videoView

    /**
     * Becomes true once the first firstPlay callback is handled after the latest play call.
     */
    override fun isFirstFrameRendered(): Boolean = firstPlayHandled
}
