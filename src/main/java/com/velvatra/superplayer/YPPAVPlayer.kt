/*
 * Plays streams through a YPPVideoView behind AbsSuperPlayer. onIdle inflates the view, and
 * setupPlayer configures it and installs a VideoViewListener and a MediaDataListener. prepare
 * resolves the mode, stops the view, sets the source and prepares asynchronously, and onPrepared
 * then starts playback. Info, error and completion callbacks update status, notify the state, live
 * and vod listener lists, fill monitor fields and send Soraka events, while SEI data goes to the
 * live listeners. All view calls are null-safe, so calls made before onIdle skip the view.
 */
package com.velvatra.superplayer

import android.slkmedia.mediaplayer.MediaDataListener
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.text.TextUtils
import android.view.View
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.util.UUID

class YPPAVPlayer : AbsSuperPlayer() {
    private val logTag = YPPAVPlayer::class.java.simpleName

    private var videoView: YPPVideoView? = null

    override fun onIdle(scene: Int) {
        LogUtil.log(logTag, "init scene: $scene")
        super.onIdle(scene)
        videoView = View.inflate(
            EnvironmentService.getInstance().getContext(), R.layout.ypp_av_player_view, null
        ) as YPPVideoView
        setupPlayer()
    }

    /**
     * Overrides the base prepare to resolve the mode, drive the view and emit a start event.
     */
    override fun prepare(url: String, mode: Int, refresh: Boolean) {
        LogUtil.log(logTag, "start url: [$url] mode: [$mode] refresh: [$refresh]")
        // An empty url is logged and then ignored, with no state change.
        if (TextUtils.isEmpty(url)) return
        this.mode = mode
        // No mode given: pick the stream type from the scene
        if (this.mode == -1) {
            // Scene 0 maps to mode 2 and scene 1 to mode 3; for example, scene 1 with mode -1
            // plays as mode 3, and any other scene keeps -1.
            when (this.scene) {
                0 -> {
                    this.mode = 2
                }
                1 -> {
                    this.mode = 3
                }
            }
        }
        // The same-source check uses the resolved mode, not the mode that was passed in.
        if (isSameSource(url, this.mode) && isPlaying() && !refresh) {
            return
        }
        LogUtil.log(logTag, "really start")
        // Each real start is tracked under a fresh random id.
        val tid = UUID.randomUUID().toString()
        Soraka.track(tid, MonitorType.CUSTOM, "LIVE_PLAYER_PRIVATE", MonitorSubType.START,"START_TO_PLAY",false, mapOf("url" to url))
        super.prepare(url, this.mode, refresh)
        // The current playback is stopped with its last frame cleared before the new source is
        // set.
        videoView?.stop(true)
        videoView?.setDataSource(url, this.mode)
        // Playback does not start here; the onPrepared callback calls start once preparation
        // finishes.
        videoView?.prepareAsync()
    }

    /**
     * Depends on onIdle having inflated videoView; called earlier, every step is skipped.
     */
    fun setupPlayer() {
        val options = MediaPlayer.MediaPlayerOptions()
        options.mediaPlayerMode = 2
        options.videoDecodeMode = 2
        options.externalRenderMode = 1
        options.isUseNewPrivateMediaPlayerCore = true
        videoView?.initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        videoView?.setListener(object : VideoViewListener {
            override fun onError(what: Int, extra: Int) {
                status = PlayerStatus.ERROR
                LogUtil.log(logTag, "callback----onError: $what, $extra")
                for (listener in stateListeners) {
                    listener?.onError(what, "")
                }
                // A pending muted request is answered once, with false here and true on the
                // playing path, and the flag is then cleared.
                if (muted == true) {
                    for (listener in liveListeners) {
                        listener?.onResult(false)
                    }
                    muted = false
                }
                Soraka.error(
                    "LIVE_PLAYER_PRIVATE",
                    "PLAYER_ERROR",
                    "播放器报错 $what",
                    extra.toString(), mapOf("url" to url)
                )
            }

            override fun onCompletion() {
                status = PlayerStatus.END
                LogUtil.log(logTag, "callback----onCompletion")
                for (listener in vodListeners) {
                    listener?.onCompletion()
                }
            }

            override fun OnSeekComplete() {

            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                monitor.width = width
                monitor.height = height
            }

            override fun onPrepared() {
                videoView?.start()
            }

            override fun onInfo(what: Int, extra: Int) {
                when (what) {
                    401 -> {
                        // Marks the start of a stall so that code 402 can measure its length.
                        stallStartMillis = System.currentTimeMillis()
                        status = PlayerStatus.LOADING
                        LogUtil.log(logTag, "callback----onLoading")
                        for (listener in stateListeners) {
                            listener?.onLoading()
                        }
                    }
                    402 -> {
                        val currentTimeMillis = System.currentTimeMillis()
                        val diff = (currentTimeMillis - stallStartMillis)
                        // For example, a 401 at 10000 ms followed by a 402 at 11200 ms gives a
                        // diff of 1200, which is reported and resets the start to 0; a 402 with no
                        // recorded start is skipped.
                        if (stallStartMillis != 0.toLong() && diff > 800){
                            Soraka.error("LIVE_PLAYER_PRIVATE", "PLAYER_BLOCK", "播放器卡顿", "卡顿 $diff ms", mapOf("url" to url))
                            stallStartMillis = 0.toLong()
                        }
                    }
                    400, 403 -> {
                        // This event is tracked with the listener object as its id.
                        Soraka.track(this, MonitorType.CUSTOM, "LIVE_PLAYER_PRIVATE", MonitorSubType.END, "RENDER_FIRST_KEY_FRAME",false)
                        status = PlayerStatus.PLAYING
                        LogUtil.log(logTag, "callback----onPlaying")
                        for (listener in stateListeners) {
                            listener?.onPlaying()
                        }
                        if (muted == true) {
                            for (listener in liveListeners) {
                                listener?.onResult(true)
                            }
                            muted = false
                        }
                    }
                    202 -> {
                        // Re-prepares the current url and mode with refresh set, which bypasses
                        // the same-source early return.
                        prepare(url, mode, true)
                    }
                    512 -> {
                        monitor.cachedDuration = extra
                    }
                    511 -> {
                        // Scaled by 1000 before storing; for example, an extra of 800 becomes
                        // 800000.
                        monitor.videoBitrate = extra * 1000
                    }
                    521 -> {
                        monitor.audioBitrate = extra * 1000
                    }
                    502 -> {
                        monitor.videoFps = extra
                    }
                    601 -> {
                        Soraka.track(this, MonitorType.CUSTOM, "LIVE_PLAYER_PRIVATE", MonitorSubType.STEP, "SERVER_CONNECTED",false,mapOf("url" to url))
                    }
                }
            }

            override fun onBufferingUpdate(percent: Int) {

            }

            // Holds the stall start time in milliseconds; 0 means no stall is being timed.
            private var stallStartMillis = 0.toLong()
        })
        videoView?.setMediaDataListener(object :MediaDataListener{
            // SEI payloads go straight to the live listeners' onFrame, and pts is unused.
            override fun onVideoSEI(bytes: ByteArray?, pts: Int) {
                for (listener in liveListeners) {
                    listener?.onFrame(bytes)
                }
            }
        })
    }

    override fun isPlaying(): Boolean {
        // Reports false while the view is not yet inflated.
        return videoView?.isPlaying?:false
    }

    override fun stop(clearLastFrame: Boolean) {
        videoView?.stop(clearLastFrame)
        super.stop(clearLastFrame)
    }

    override fun pause() {
        videoView?.pause()
    }

    override fun resume() {
        // Resuming reuses the view's start call.
        videoView?.start()
    }

    override fun seekTo(position: Int) {
        videoView?.seekTo(position)
    }

    override fun setMute(mute: Boolean) {
        // Muting sets the volume to 0 and unmuting restores it to 1.
        videoView?.setVolume(if (mute) 0f else 1f)
    }

    override fun getPlayerView(): View? = videoView

    /**
     * Derived from status, so it turns false again after an error, completion or loading event.
     */
    override fun isFirstFrameRendered(): Boolean = status == PlayerStatus.PLAYING
}
