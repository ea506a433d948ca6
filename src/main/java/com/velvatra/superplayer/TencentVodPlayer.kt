/*
 * Wraps the Tencent TXVodPlayer behind AbsSuperPlayer. onIdle inflates a TXCloudVideoView, creates
 * the SDK player, binds the two and then installs the configuration and an event listener. play,
 * stop, pause, resume, seekTo and setMute forward to the SDK player. The listener turns SDK event
 * codes into status changes and into callbacks on the state, live and vod listener lists, plus
 * Soraka tracking and error reports. onIdle must run first: until then vodPlayer is null, so the
 * SDK calls are skipped and play reports an error.
 */
package com.velvatra.superplayer

import android.os.Bundle
import android.view.View
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

class TencentVodPlayer : AbsSuperPlayer() {

    private val logTag = TencentVodPlayer::class.java.simpleName

    var vodPlayer: TXVodPlayer? = null

    var videoView: TXCloudVideoView? = null

    @Volatile
    private var firstFrameRendered = false

    override fun onIdle(scene: Int) {
        LogUtil.log(logTag, "init scene: $scene")
        super.onIdle(scene)
        // The view must exist before the player is created and bound to it, and setupPlayer must
        // come last because it configures vodPlayer through safe calls that would do nothing while
        // it is null.
        videoView = View.inflate(
            EnvironmentService.getInstance().getContext(), R.layout.tencent_vod_player_view, null
        ) as TXCloudVideoView
        vodPlayer = TXVodPlayer(EnvironmentService.getInstance().getContext())
        vodPlayer?.setPlayerView(videoView)
        setupPlayer()
    }

    /**
     * Applies retry, cache, decoding and autoplay settings, then registers the one listener that
     * drives every status change of this class.
     */
    fun setupPlayer() {
        val config = TXVodPlayConfig()
        config.setConnectRetryCount(6)
        config.setConnectRetryInterval(3)
        config.setMaxCacheItems(10)
        // The cache lives in a "vodcache" subfolder of the app cache directory, for example
        // "<cacheDir>/vodcache".
        config.setCacheFolderPath(EnvironmentService.getInstance().getContext().cacheDir.path + "/vodcache")
        vodPlayer?.setConfig(config)
        vodPlayer?.enableHardwareDecode(true)
        vodPlayer?.setAutoPlay(false)
        vodPlayer?.setVodListener(object : ITXVodPlayListener {
            // Event codes are the Tencent player SDK's
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle) {
                when (event) {
                    2012 -> {
                        // getByteArray returns null when the key is absent, and the null is
                        // forwarded to onFrame as is.
                        val b = param.getByteArray("EVT_GET_MSG")
                        for (listener in liveListeners) {
                            listener?.onFrame(b)
                        }
                    }
                    // These codes are handled as the start of playback.
                    2004, 2013 -> {
                        status = PlayerStatus.PLAYING
                        LogUtil.log(logTag, "callback----onPlaying")
                        for (listener in stateListeners) {
                            listener?.onPlaying()
                        }
                        // muted acts as a one-shot flag: the first playing event after it is set
                        // reports onResult(true), the first error reports onResult(false), and
                        // both clear it.
                        if (muted == true) {
                            for (listener in liveListeners) {
                                listener?.onResult(true)
                            }
                            muted = false
                        }
                    }
                    -2301, -2302, -2303, -2304, -2305,
                    -2306, -2307 -> {
                        status = PlayerStatus.ERROR
                        LogUtil.log(logTag, "callback----onError")
                        for (listener in stateListeners) {
                            // The error callback gets the raw SDK event code and an empty message,
                            // and the report to Soraka carries the url and scene.
                            listener?.onError(event, "")
                        }
                        if (muted == true) {
                            for (listener in liveListeners) {
                                listener?.onResult(false)
                            }
                            muted = false
                        }
                        if (event<0){
                            Soraka.error("LIVE_PLAYER_TENCENT","PLAYER_ERROR","播放器报错 $event",param.toString(), mapOf("url" to url,"scene" to scene.toString()))
                        }
                    }
                    2007 -> {
                        this@TencentVodPlayer.status = PlayerStatus.LOADING
                        LogUtil.log(logTag, "callback----onLoading")
                        for (listener in stateListeners) {
                            listener?.onLoading()
                        }
                    }
                    2006 -> {
                        this@TencentVodPlayer.status = PlayerStatus.END
                        LogUtil.log(logTag, "callback----onCompletion")
                        for (listener in vodListeners) {
                            listener?.onCompletion()
                        }
                    }
                    2005 -> {
                        // Progress events that arrive after completion are dropped, so listeners
                        // never see progress once status is END.
                        if (status == PlayerStatus.END) {
                            return
                        }
                        // Bundle.getInt returns 0 for a missing key, so an absent value reaches
                        // onProgress as 0.
                        val playableDuration = param.getInt("EVT_PLAYABLE_DURATION_MS")
                        val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                        val duration = param.getInt("EVT_PLAY_DURATION_MS")
                        LogUtil.log(logTag, "callback----onProgress $progress, $playableDuration, $duration")
                        for (listener in vodListeners) {
                            listener?.onProgress(progress, playableDuration, duration)
                        }
                    }
                    2015 -> {
                        LogUtil.log(logTag, "callback----onSwitchSuccess")
                    }
                    2002 -> {
                        Soraka.track(this@TencentVodPlayer, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT", MonitorSubType.STEP, "SERVER_CONNECTED",false, mapOf("url" to url,"scene" to scene.toString()))
                    }

                    2003 -> {
                        LogUtil.log(logTag, "RENDER_FIRST_KEY_FRAME")
                        firstFrameRendered = true
                        Soraka.track(this@TencentVodPlayer, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT", MonitorSubType.END, "RENDER_FIRST_KEY_FRAME",false, mapOf("url" to url,"scene" to scene.toString()))
                        // Only vod listeners that are also AbsIPlayerStateListener receive
                        // onFirstFrameRendered.
                        vodListeners.forEach { if (it is AbsIPlayerStateListener) {it.onFirstFrameRendered()} }
                    }
                    2105 -> {
                        Soraka.error("LIVE_PLAYER_TENCENT", "PLAYER_BLOCK", "播放器卡顿", "大于800ms", mapOf("url" to url,"scene" to scene.toString()))
                    }
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, status: Bundle) {
                // Bitrates are stored multiplied by 1000; for example, a VIDEO_BITRATE of 1500
                // becomes 1500000.
                monitor.videoBitrate = status.getInt("VIDEO_BITRATE") * 1000
                monitor.videoFps = status.getInt("VIDEO_FPS")
                monitor.audioBitrate = status.getInt("AUDIO_BITRATE") * 1000
                monitor.width = status.getInt("VIDEO_WIDTH")
                monitor.height = status.getInt("VIDEO_HEIGHT")
            }
        })
    }

    /** Prepares the recorded source, then plays it. */
    override fun play(url: String, mode: Int, refresh: Boolean) {
        // A repeat request for the same source while playing is ignored unless refresh is set.
        if (isSameSource(url, mode) && isPlaying() && !refresh) return
        prepare(url, mode, refresh)
        // Cleared before startPlay, so the 2003 event of the new source is what sets it again.
        firstFrameRendered = false
        // A null vodPlayer also takes this branch, because null != 0 is true; either way listeners
        // get onError with code -1.
        if (vodPlayer?.startPlay(url) != 0) {
            status = PlayerStatus.ERROR
            stateListeners.forEach { it?.onError(-1, "") }
        }
    }

    override fun stop(clearLastFrame: Boolean) {
        // The SDK player is stopped before the base class runs its own stop handling.
        vodPlayer?.stopPlay(clearLastFrame)
        super.stop(clearLastFrame)
    }

    override fun pause() {
        vodPlayer?.pause()
    }

    override fun resume() {
        vodPlayer?.resume()
    }

    override fun seekTo(position: Int) {
        vodPlayer?.seek(position.toFloat())
    }

    override fun setMute(mute: Boolean) {
        vodPlayer?.setMute(mute)
    }

    override fun getPlayerView(): View? = videoView

    override fun isFirstFrameRendered(): Boolean = firstFrameRendered
}
