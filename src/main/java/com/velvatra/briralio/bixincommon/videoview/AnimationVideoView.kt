/*
 * Wraps YPPVideoView to play a video as a transparent animation inside a TextureView container.
 * initPlayer configures the player options and scaling and mask modes once, and the initialized
 * flag makes repeat calls no-ops until release clears it, so initPlayer must run again after
 * release. playVideo stops any current playback, sets the new source, starts asynchronous
 * prepare-and-play and installs a listener. That listener re-posts completion, error, prepared and
 * size-change events onto the view's message queue before handing them to the optional callback.
 */
package com.velvatra.briralio.bixincommon.videoview

import android.content.Context
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 一个封装好的能够直接用于播放序列帧动画的VideoView
 */
class AnimationVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YPPVideoView(context, attrs, defStyleAttr) {

    /**
     * This flag stops initPlayer from configuring the player twice. It is cleared in release.
     */
    @JvmField
    var initialized = false

    init {
        AppMethodBeat.i(36351)
        AppMethodBeat.o(36351)
    }

    fun initPlayer() {
        AppMethodBeat.i(36348)
        if (initialized) {
            AppMethodBeat.o(36348)
            return
        }

        val options = MediaPlayer.MediaPlayerOptions()

        // 指定播放实例模式
        options.mediaPlayerMode = 2

        // 解码开关(软解或硬解)
        options.videoDecodeMode = 2
        options.externalRenderMode = 1

        // 是否启用新私有媒体播放引擎内核
        options.isUseNewPrivateMediaPlayerCore = true

        // 关闭异步DNS解析
        options.enableAsyncDNSResolver = false

        // 设置备份目录路径
        options.backupDir = "/sdcard/YPPMediaPlayer"

        // 播放时需要透明
        options.isVideoOpaque = false

        // 这里使用的是纹理view充当容器
        initialize(options, TEXTUREVIEW_CONTAINER, false)
        this.setVideoScalingMode(7)
        this.setVideoMaskMode(0)

        initialized = true
        AppMethodBeat.o(36348)
    }

    fun playVideo(path: String, callback: ChatroomVideoViewCallback?) {
        AppMethodBeat.i(36350)
        // Stopping first lets one view be reused for back-to-back animations.
        this.stop(true)
        this.setDataSource(path, 3)
        this.prepareAsyncToPlay()
        // Each call installs a new listener, so only the most recent callback receives events.
        this.setListener(object : SimpleMp4Callback() {
            override fun onCompletion() {
                AppMethodBeat.i(36335)
                // post delivers each event through the view's message queue on the UI thread,
                // whatever thread the player reports from.
                post {
                    callback?.onCompletion()
                }
                AppMethodBeat.o(36335)
            }

            override fun onError(what: Int, extra: Int) {
                AppMethodBeat.i(36332)
                // The super calls reach SimpleMp4Callback, whose methods are empty.
                super.onError(what, extra)
                post {
                    callback?.onError(what, extra)
                }
                AppMethodBeat.o(36332)
            }

            override fun onPrepared() {
                AppMethodBeat.i(36331)
                super.onPrepared()
                post {
                    callback?.onPrepared()
                }
                AppMethodBeat.o(36331)
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                AppMethodBeat.i(36338)
                post {
                    callback?.onVideoSizeChanged(width, height)
                }
                AppMethodBeat.o(36338)
            }
        })
        AppMethodBeat.o(36350)
    }

    /**
     * After release, initPlayer must be called again before the next playVideo.
     */
    override fun release() {
        AppMethodBeat.i(36343)
        super.release()
        // Clearing the flag lets initPlayer run its full setup again on this view.
        initialized = false
        AppMethodBeat.o(36343)
    }

    /**
     * Callers subclass this and override only the events they need.
     */
    abstract class ChatroomVideoViewCallback : SimpleMp4Callback()
}
