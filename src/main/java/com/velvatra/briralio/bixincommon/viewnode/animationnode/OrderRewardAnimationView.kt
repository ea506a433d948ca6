/*
 * Plays a downloaded MP4 animation in a frame that stacks two players, an AnimView and an
 * AnimationVideoView, and shows only one of them. start downloads the link into a cache directory
 * through AnimationDownload. On success, startInner picks the player by animationType: 0 uses the
 * video view and anything else uses AnimView. It then applies a scale mode from
 * animationContentMode and reports completion or errors to the caller's callback. An AnimView play
 * is posted with a 100 ms delay and kept in pendingPlay so that stop and release can cancel it
 * before it runs.
 */
package com.velvatra.briralio.bixincommon.viewnode.animationnode

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.velvatra.android.doricdownload.downloader.DownloaderCallBack
import com.velvatra.briralio.bixincommon.videoview.AnimationVideoView
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.util.base.LogDevUtil
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * 包装Gift view 用于播放动画
 */
class OrderRewardAnimationView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attr, def) {
    private val animDownloadTask by lazy { AnimationDownload() }
    var animationLink: String? = null
    var animationType: Int? = 0
        set(value) {
            field = value
            // Setting type 0 prepares the video view's player ahead of playback, because the type
            // 0 branch of startInner plays through it.
            if (value == 0) {
                animVideoView.initPlayer()
            }
        }
    var animationContentMode: Int? = 0
    var loopCount: Int = 0
    /**
     * Holds the latest delayed AnimView play task so stop and release can remove it from the
     * view's queue.
     */
    private var pendingPlay: Runnable? = null

    private val animView: AnimView by lazy { AnimView(context) }
    /**
     * The video view starts hidden, and startInner shows it only when animationType is 0.
     */
    private val animVideoView by lazy { AnimationVideoView(context).apply { setVisibleFlag(false) } }

    init {
        // Both children fill the frame, and visibility decides which one is seen.
        addView(animView, MATCH_PARENT, MATCH_PARENT)
        addView(animVideoView, MATCH_PARENT, MATCH_PARENT)
    }

    fun start(onPlayAnimationCallback: OnPlayAnimationCallback) {
        val mp4Url = animationLink
        // A null or empty link fails at once through onError without starting a download.
        if (mp4Url.isNullOrEmpty()) {
            onPlayAnimationCallback.onError("url is empty.")
        } else {
            val parentDir = animDownloadTask.getVideoCacheDir(this.context)
            val fileName = animDownloadTask.toMp4FileName(mp4Url)
            // startInner plays from this locally built path rather than from the path handed to
            // success.
            val filePath = parentDir + File.separator + fileName
            animDownloadTask.downloadVideo(
                mp4Url, parentDir ?: "", fileName,
                object : DownloaderCallBack {
                    override fun success(path: String?) {
                        startInner(filePath, onPlayAnimationCallback)
                    }

                    override fun failed(exp: Exception?) {
                        onPlayAnimationCallback.onError("download fail.")
                    }
                })
        }
    }

    /**
     * 缓存下载成功，开始执行动画
     */
    private fun startInner(mp4Path: String, onPlayAnimationCallback: OnPlayAnimationCallback) {
        // Exactly one player is shown; a null animationType counts as non-zero and so selects
        // AnimView.
        animView.setVisibleFlag(animationType != 0)
        animVideoView.setVisibleFlag(animationType == 0)

        // Mode 0 stretches, 1 fits inside and 2 crops to fill; any other value, null included,
        // only sets video scaling mode 7 and leaves AnimView's scale type as it was.
        when (animationContentMode) {
            0 -> {
                animView.setScaleType(ScaleType.FIT_XY)
                animVideoView.setVideoScalingMode(0)
            }
            1 -> {
                LogUtil.d("mode$animationContentMode")
                animView.setScaleType(ScaleType.FIT_CENTER)
                animVideoView.setVideoScalingMode(1)
            }
            2 -> {
                animView.setScaleType(ScaleType.CENTER_CROP)
                animVideoView.setVideoScalingMode(2)
            }
            else -> {
                animVideoView.setVideoScalingMode(7)
            }
        }

        if (animationType == 0) {
            // Stops AnimView so that an earlier non-video play does not keep running behind the
            // video.
            animView.stopPlay()
            // A loopCount of 0 loops the video, and any other value turns looping off.
            animVideoView.setLooping(loopCount == 0)
            animVideoView.playVideo(
                mp4Path,
                object : AnimationVideoView.ChatroomVideoViewCallback() {
                    override fun onCompletion() {
                        super.onCompletion()
                        onPlayAnimationCallback.onComplete()
                    }

                    override fun onError(what: Int, extra: Int) {
                        super.onError(what, extra)
                        onPlayAnimationCallback.onError("error_code:${what}_extra:${extra}")
                    }
                })
        } else {
            // Both players are stopped before the AnimView play is queued.
            animVideoView.stop(true)
            animView.stopPlay()
            val playTask = Runnable {
                animView.setAnimListener(object : IAnimListener {
                    override fun onFailed(errorType: Int, errorMsg: String?) {
                        LogDevUtil.error("AnimationView", "playerType:{$animationType}errorType:{$errorType}errorMsg:{$errorMsg}")
                        onPlayAnimationCallback.onError(errorMsg)
                    }

                    override fun onVideoStart() {

                    }

                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                    }

                    override fun onVideoComplete() {
                        onPlayAnimationCallback.onComplete()
                    }

                    override fun onVideoDestroy() {

                    }
                })
                // A non-positive loopCount means endless: 0 or -1 becomes Int.MAX_VALUE, while 3
                // gives three loops.
                animView.setLoop(if (loopCount <= 0) Int.MAX_VALUE else loopCount)
                LogDevUtil.d("AnimationView", mp4Path)
                animView.startPlay(File(mp4Path))
            }
            pendingPlay = playTask
            // Playback begins 100 ms later on the view's message queue, not during this call.
            animView.postDelayed(playTask, 100L)
        }
    }

    fun stop() {
        // Cancels a play still waiting out the 100 ms delay so it cannot start after stop.
        pendingPlay?.let { animView.removeCallbacks(it) }
        animView.stopPlay()
        animVideoView.stop(true)
    }

    fun release() {
        pendingPlay?.let { animView.removeCallbacks(it) }
        // Only the video view is released here, after any queued AnimView play has been cancelled.
        animVideoView.release()
    }

    companion object
}
