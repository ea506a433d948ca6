/*
 * Wraps a TXLivePlayer for live RTMP or FLV streams and maps its callbacks onto the status field
 * and listener lists inherited from AbsSuperPlayer. onIdle has to run first, because it creates
 * the view and the player and installs the config and listeners through setupPlayer. The control
 * methods then forward to livePlayer through safe calls. Stalls are found by timing the gaps
 * between PCM or rendered-frame callbacks against playProgress, for whichever streamType is
 * active, and are reported through Soraka and PlayerEventMonitor. onPlayEvent codes drive status
 * changes, listener callbacks and the prepare and first-frame timing reports.
 */
package com.velvatra.superplayer

import android.os.Bundle
import android.view.View
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.data.StreamType
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.util.log.LogUtil

internal class TencentLivePlayer() : AbsSuperPlayer() {
    /**
     * Null until onIdle runs.
     */
    private var livePlayer: TXLivePlayer? = null
    private var videoView: TXCloudVideoView? = null
    /**
     * Only reset in this class. When it is nonzero at the prepare event it is reported as
     * setResultTime; otherwise the prepare duration is reported in its place.
     */
    private var startTime = 0L
    /**
     * Time of the previous loading event, or 0 before the first one.
     */
    private var lastLoadingTime = 0L
    /**
     * The stall threshold used by the data and frame listeners. It is separate from
     * setVideoBlockThreshold(800) in setupPlayer, so changing it does not change the player
     * config.
     */
    internal var blockThresholdMs = 800
    /**
     * Written from the play-event callback and read through isFirstFrameRendered. Volatile makes
     * the latest write visible across threads.
     */
    @Volatile
    private var firstFrameRendered = false
    /**
     * Set by stop and cleared by play and by event 2004. While it is true, the raw-data and render
     * listeners return early.
     */
    private var stopped = false
    override fun onIdle(scene: Int) {
        LogUtil.logWithTag(tag, "init scene: $scene")
        super.onIdle(scene)
        // The view is inflated with no parent; getPlayerView hands it out for the caller to
        // attach.
        videoView = View.inflate(EnvironmentService.getInstance().context, R.layout.tx_cloud_video_view, null) as TXCloudVideoView
        livePlayer = TXLivePlayer(EnvironmentService.getInstance().context)
        livePlayer?.setPlayerView(videoView)
        // Must come after setPlayerView, because setupPlayer only configures an existing
        // livePlayer.
        setupPlayer()
        PlayerEventMonitor.start()
    }

    private fun setupPlayer() {
        val config = TXLivePlayConfig()
        // The cache starts at 5 and auto-adjusts between a minimum of 1 and a maximum of 5.
        config.setCacheTime(5f)
        config.setAutoAdjustCacheTime(true)
        config.setMaxAutoAdjustCacheTime(5f)
        config.setMinAutoAdjustCacheTime(1f)
        config.setConnectRetryCount(6)
        config.setConnectRetryInterval(3)
        config.enableAEC(false)
        config.setEnableMessage(true)
        config.setEnableMetaData(true)
        config.setVideoBlockThreshold(800)
        livePlayer?.setConfig(config)
        livePlayer?.enableHardwareDecode(true)
        livePlayer?.setAutoPlay(false)

        // Stall timing from PCM callbacks applies only while streamType is AUDIO and the player is
        // not stopped.
        livePlayer?.setAudioRawDataListener(object : TXLivePlayer.ITXAudioRawDataListener {
            override fun onPcmDataAvailable(data: ByteArray, timestamp: Long) {
                if(streamType!= StreamType.AUDIO||stopped){
                    return
                }
                val nowTime = System.currentTimeMillis()
                // The first callback after playProgress is reset to 0 (on event 2004) only seeds
                // the timestamp and measures no gap.
                if (playProgress == 0L) {
                    playProgress = nowTime
                    return
                }
                // With the default threshold of 800 and a previous buffer at 10000, a buffer at
                // 10950 gives a gap of 950, which is reported as a stall. A buffer at 10500 gives
                // a gap of 500 and can switch the status to PLAYING.
                val block = nowTime - playProgress
                // 两次数据回调间隔超过阈值视为卡顿
                if (block > blockThresholdMs) {
                    // Empty buffers are never reported and do not advance playProgress, so the gap
                    // is always measured from the last non-empty buffer.
                    if (data.isNotEmpty()) {
                        reportBlock(block)
                    }
                } else if (status != PlayerStatus.PLAYING){
                    // The status change and listener calls are posted to the view's thread instead
                    // of running on the callback thread.
                    videoView?.post {
                        status = PlayerStatus.PLAYING

                        LogUtil.logWithTag(tag, "callback----onPlaying")
                        for (listener in stateListeners) {
                            listener?.onPlaying()
                        }
                    }
                }
                if (data.isNotEmpty()) {
                    playProgress = nowTime
                }
            }

            override fun onAudioInfoChanged(sampleRate: Int, channels: Int, bitDepth: Int) {
            }
        })
        livePlayer?.setVideoRenderListener(
            object : TXLivePlayer.ITXLivePlayVideoRenderListener {
                // Same gap logic for VIDEO streams, but every frame counts and advances
                // playProgress.
                override fun onRenderVideoFrame(texture: TXLivePlayer.TXLiteAVTexture?) {
                    if(streamType!= StreamType.VIDEO||stopped){
                        return
                    }
                    val nowTime = System.currentTimeMillis()
                    if (playProgress == 0L) {
                        playProgress = nowTime
                        return
                    }
                    val block = nowTime - playProgress
                    if (block > blockThresholdMs) {
                        reportBlock(block)
                    } else if (status != PlayerStatus.PLAYING) {
                        videoView?.post {
                            status = PlayerStatus.PLAYING
                            LogUtil.logWithTag(tag, "callback----onPlaying")
                            for (listener in stateListeners) {
                                listener?.onPlaying()
                            }
                        }
                    }
                    playProgress = nowTime
                }
            }, null)
        livePlayer?.setPlayListener(object : ITXLivePlayListener {
            // Copies the stream statistics into the inherited monitor. The bitrates are scaled by
            // 1000, so a reported 1500 is stored as 1500000.
            override fun onNetStatus(status: Bundle) {
                monitor.videoBitrate = status.getInt("VIDEO_BITRATE") * 1000
                monitor.videoFps = status.getInt("VIDEO_FPS")
                monitor.audioBitrate = status.getInt("AUDIO_BITRATE") * 1000
                monitor.width = status.getInt("VIDEO_WIDTH")
                monitor.height = status.getInt("VIDEO_HEIGHT")
                monitor.netSpeed = status.getInt("NET_SPEED")
            }

            override fun onPlayEvent(event: Int, param: Bundle) {
                LogUtil.log("tencentLivePlayer onPlayEvent event:$event param: $param  ")
                // Event codes not listed here are only logged.
                when (event) {
                    // Sets END and notifies vodListeners, not stateListeners.
                    2006 -> {
                        status = PlayerStatus.END
                        LogUtil.logWithTag(tag, "callback----onCompletion")
                        for (listener in vodListeners) {
                            listener?.onCompletion()
                        }

                    }
                    -2307, -2306, -2305, -2304, -2303, -2302, -2301 -> {
                        // Each of these codes sets ERROR and passes the code to onError with an
                        // empty message.
                        status = PlayerStatus.ERROR
                        LogUtil.logWithTag(tag, "callback----onError")
                        for (listener in stateListeners) {
                            listener?.onError(event, "")
                        }
                        // When muted is true, liveListeners get onResult(false) and muted is
                        // cleared, so the result is delivered only once.
                        if (muted == true) {
                            for (listener in liveListeners) {
                                listener?.onResult(false)
                            }
                            muted = false
                        }
                        if (event < 0) {
                            // Reports the code and the params bundle with the url, then sends an
                            // EXCEPTION event that passes -1 for every timing field.
                            Soraka.error("LIVE_PLAYER_TENCENT", "PLAYER_ERROR",
                                "播放器报错 $event", param.toString(),
                                mapOf("url" to url))
                            PlayerEventMonitor.report { monitor: PlayerEventMonitor ->
                                monitor.update(eventType = PlayerEventMonitor.EventType.EXCEPTION.name,
                                    prepareTime = -1L,
                                    setResultTime = -1L,
                                    firstBufferTime = -1L,
                                    duration = -1L,
                                    errorMsg = "$event - $param")
                            }
                        }
                    }
                    2004 -> {
                        status = PlayerStatus.PLAYING
                        // Resetting playProgress to 0 makes the next data or frame callback only
                        // re-seed the timestamp, so time spent before playback does not count as a
                        // stall.
                        playProgress = 0L
                        stopped = false
                        LogUtil.logWithTag(tag, "callback----onPlaying")
                        for (listener in stateListeners) {
                            listener?.onPlaying()
                        }
                        // The success counterpart of the error branch: onResult(true) is sent
                        // once, then muted is cleared.
                        if (muted == true) {
                            for (listener in liveListeners) {
                                listener?.onResult(true)
                            }
                            muted = false
                        }
                    }
                    2007 -> {
                        LogUtil.logWithTag(tag, "callback----onLoading")
                        // Does not change status itself; checkLoadingTimeout decides whether
                        // listeners hear about loading.
                        checkLoadingTimeout(System.currentTimeMillis())
                    }
                    //视频分辨率改变
                    2009 -> {
                        LogUtil.logWithTag(tag,
                            "onResolution width:" + param.getInt("EVT_PARAM1")
                                .toString() + "  height: " + param.getInt("EVT_PARAM2")
                                .toString()
                        )
                        for (listener in liveListeners) {
                            listener?.onVideoSizeChanged(
                                param.getInt("EVT_PARAM1"),
                                param.getInt("EVT_PARAM2")
                            )
                        }
                    }
                    2012 -> {
                        // The bytes are passed through as they are, so they are null if the bundle
                        // has no such key.
                        val msgInfo = param.getByteArray("EVT_GET_MSG")
                        for (listener in liveListeners) {
                            listener?.onFrame(msgInfo)
                        }
                    }
                    // Only logged.
                    2015 -> {
                        LogUtil.logWithTag(tag, "callback----onSwitchSuccess")
                    }
                    // 获取服务器 ip 地址
                    2001 -> {
                        val serverIP = param.getString("EVT_MSG")
                        if(serverIP!=null){
                            // The text after the marker is taken as the IP. For "abc ServerIp:xyz"
                            // the index is 4, so the substring starts at 13 and gives "xyz". An
                            // index of 0 or -1 is ignored.
                            val index = serverIP.indexOf("ServerIp:")
                            if (index > 0) {
                                val ip = serverIP.substring(index + "ServerIp:".length)
                                PlayerEventMonitor.update(serverIp = ip)
                            }
                        }

                    }
                    2002 -> {
                        Soraka.track(this@TencentLivePlayer,
                            MonitorType.CUSTOM,
                            "LIVE_PLAYER_TENCENT",
                            MonitorSubType.STEP,
                            "SERVER_CONNECTED",
                            false,
                            mapOf("url" to url))
                    }
                    2003 -> {
                        LogUtil.logWithTag(tag, "RENDER_FIRST_KEY_FRAME")
                        firstFrameRendered = true
                        // prepareTime is inherited. For example, with prepareTime 1000 and a
                        // current time of 1650, 650 is reported as firstBufferTime.
                        val firstBufferTime = System.currentTimeMillis() - prepareTime
                        Soraka.track(this@TencentLivePlayer,
                            MonitorType.CUSTOM,
                            "LIVE_PLAYER_TENCENT",
                            MonitorSubType.END,
                            "RENDER_FIRST_KEY_FRAME",
                            false,
                            mapOf("url" to url))

                        PlayerEventMonitor.report { monitor: PlayerEventMonitor ->
                            monitor.update(eventType = PlayerEventMonitor.EventType.FIRST_BUFFER.name,
                                prepareTime = -1L,
                                setResultTime = -1L,
                                firstBufferTime = firstBufferTime,
                                duration = -1L,
                                errorMsg = "")
                        }
                        for (listener in stateListeners) {
                            // Only listeners that extend AbsIPlayerStateListener get this
                            // callback.
                            if (listener is AbsIPlayerStateListener) {
                                listener.onFirstFrameRendered()
                            }
                        }

                    }
                    2028 -> {
                        LogUtil.logWithTag(tag, "PREPARE")
                        // Elapsed time from prepareTime to this event, reported as prepareTime.
                        val prepareDuration = System.currentTimeMillis() - prepareTime
                        PlayerEventMonitor.report { monitor: PlayerEventMonitor ->
                            monitor.update(eventType = PlayerEventMonitor.EventType.PREPARE.name,
                                prepareTime = prepareDuration,
                                setResultTime = if (startTime != 0L) startTime else prepareDuration,
                                firstBufferTime = -1L,
                                duration = -1L,
                                errorMsg = "")
                        }
                        // Cleared so that a later prepare event falls back to its own duration.
                        startTime = 0L

                        // 增加一个prepare事件
                    }
                }

            }
        })
    }


    // 距上次 loading 超过 120 秒才回调 loading 状态
    private fun checkLoadingTimeout(loadingTime: Long) {
        // The first call only records the time. Later calls notify only when the gap exceeds
        // 120000 ms, for example 10000 followed by 140001, and they record the new time either
        // way.
        if (lastLoadingTime != 0L) {
            val block = loadingTime - lastLoadingTime
            if (block > 120000) {
                status = PlayerStatus.LOADING
                LogUtil.logWithTag(tag, "callback----onLoading")
                for (listener in stateListeners) {
                    listener?.onLoading()
                }
            }
            lastLoadingTime = loadingTime
        } else {
            lastLoadingTime = System.currentTimeMillis()
        }
    }

    /**
     * The Soraka message carries the current threshold, while the measured gap goes to
     * PlayerEventMonitor as the STUCK duration.
     */
    private fun reportBlock(time: Long) {
        Soraka.error(
            "LIVE_PLAYER_TENCENT",
            "PLAYER_BLOCK", "播放器卡顿", "大于${blockThresholdMs}ms",
            mapOf("url" to url))
        PlayerEventMonitor.report { monitor: PlayerEventMonitor ->
            monitor.update(eventType = PlayerEventMonitor.EventType.STUCK.name,
                prepareTime = -1L,
                setResultTime = -1L,
                firstBufferTime = -1L,
                duration = time,
                errorMsg = "")
        }
    }



    /** Prepares the source, then plays it as RTMP or FLV by its URL. */
    override fun play(url: String, mode: Int, refresh: Boolean) {
        // A replay of the same source that is already playing is skipped unless refresh is set.
        if (isSameSource(url, mode) && isPlaying() && !refresh) return
        // prepare runs before the flags are reset and playback starts.
        prepare(url, mode, refresh)
        stopped = false
        firstFrameRendered = false
        // Every play sets VIDEO, so only the render listener measures stalls afterwards.
        streamType = StreamType.VIDEO
        // Any URL that does not start with "rtmp", including http ones, is played as FLV.
        val type = if (url.startsWith("rtmp")) TXLivePlayer.PLAY_TYPE_LIVE_RTMP else TXLivePlayer.PLAY_TYPE_LIVE_FLV
        // A nonzero result, or a null player, sets ERROR and notifies with code -1.
        if (livePlayer?.startPlay(url, type) != 0) {
            status = PlayerStatus.ERROR
            stateListeners.forEach { it?.onError(-1, "") }
        }
    }

    override fun stop(clearLastFrame: Boolean) {
        // Set before stopPlay so that callbacks arriving late return early.
        stopped = true
        livePlayer?.stopPlay(clearLastFrame)
        super.stop(clearLastFrame)
    }

    override fun pause() {
        livePlayer?.pause()
    }

    override fun resume() {
        livePlayer?.resume()
    }

    /**
     * Has no effect for this player.
     */
    override fun seekTo(position: Int) {
    }

    override fun setMute(mute: Boolean) {
        livePlayer?.setMute(mute)
    }

    fun setRenderMode(mode: Int) {
        livePlayer?.setRenderMode(mode)
    }

    override fun getPlayerView(): View? = videoView

    override fun isFirstFrameRendered(): Boolean = firstFrameRendered
}
