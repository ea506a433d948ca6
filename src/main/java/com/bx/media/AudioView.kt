/*
 * Shows a rounded, white-bordered pill holding a play icon and a seconds label, and plays one
 * audio URL through an AudioPlayer. setSource stores the URL and duration and resets the view to
 * idle; play or togglePlay asks the session delegate to start, and when its callback receives true
 * the view starts the animated icon and builds a player with itself as listener. onPrepared
 * records the start time and begins a 200 ms self-reposting ticker that shows the remaining
 * seconds. stopPlayback, also run on completion and error, restores the static icon and full
 * duration and releases the session, while attach and detach pause and resume the animation and
 * ticker.
 */
package com.bx.media

import android.annotation.SuppressLint
import android.content.Context
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.media.session.SessionDelegateManager
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getResColor
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmOverloads

/**
 * 单个的音频播放View 包括图标 和 显示时间
 */
class AudioView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), AudioPlayerListener {

    /**
     * Created from the asset on the first playback start and reused afterwards; it is stopped and
     * replaced by the static icon whenever playback stops.
     */
    private var apngDrawable: APNGDrawable? = null
    /**
     * Current player, set in initPlayer and cleared in stopPlayback after this view is removed as
     * its listener.
     */
    private var audioPlayer: AudioPlayer? = null
    private val iconRes: Int = R.drawable.media_icon_audio
    private val iconPath 		= "apng/media_icon_audio.png"
    private val logTag 			= "AudioView"
    private val progressIntervalMillis = 200L 	// 播放进度的刷新间隔时间，作为下面Runnable的频率
    private var startTimeMillis = 0L 	// 音频开始播放的时间
    private var durationMillis = 0L  	// 音频时长

    // 要播放的音频的路径
    private var audioUrl: String? = null

    /**
     * Read by togglePlay to choose between play and stop, by refreshProgress to decide whether to
     * keep ticking, and by onAttachedToWindow to resume the animation and ticker.
     */
    var playing = false

    /**
     * One delegate per view; every start, stop and release of playback goes through it.
     */
    private val sessionDelegate = SessionDelegateManager.createAudioSessionDelegate()

    /**
     * 播放图标
     */
    private val ivPlay: ImageView by lazy {
        ImageView(context).apply {
            setImageResource(iconRes)
        }
    }
    /**
     * 用于显示播放进度
     */
    private val tvDuration: TextView by lazy {
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f) // 设置字体大小（此处为 10dp）
            setTextColor(getResColor(R.color.white))
            setPadding(LuxScreenUtil.dpToPx(5f), 0, 0, 0) // 左侧留出边距
            setMinimumWidth(LuxScreenUtil.dpToPx(22f)) // 设置最小宽度为 22dp
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }
    /**
     * 这个Runnable是用于更新音频播放进度的。
     * 它在音频播放过程中被反复调用（通过postDelayed()方法），每隔progressIntervalMillis毫秒更新一次播放剩余时间的显示。
     * 当音频播放停止时，不再调用这个Runnable。
     */
    private val runnable: Runnable by lazy {
        Runnable {
            refreshProgress()
        }
    }

    init {
        this.gravity = Gravity.CENTER
        val parent = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            val horizontalPadding = LuxScreenUtil.dpToPx(10f)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            // 设置圆角矩形背景
            background = LuxShapeBuilder().apply {
                corner(LuxScreenUtil.dpToPx(11f)) // 设置圆角矩形 弧形角度
                stroke(LuxScreenUtil.dpToPx(1f), getResColor(R.color.white))
                solid(getResColor(R.color.transp))
            }.build()
        }
        parent.addView(ivPlay, LuxScreenUtil.dpToPx(16f), LuxScreenUtil.dpToPx(10f))
        parent.addView(tvDuration, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(parent, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LuxScreenUtil.dpToPx(22f)))
    }

    /**
     * Stops any current playback without abandoning focus, then shows the new full duration, so
     * the view can be reused for another clip.
     */
    fun setSource(durationMillis: Long, uri: String?) {
        this.durationMillis = durationMillis
        this.audioUrl = uri
        playing = false
        stopPlayback(false)
        updateDuration(this.durationMillis)
    }

    fun togglePlay() {
        if (playing) {
            stop()
        } else {
            play()
        }
    }

    fun play() {
        startPlay(true)
    }

    fun startPlay(isShowSuspendAlert: Boolean) {
        // A null or empty URL makes play a no-op: no session request, animation or player.
        if (audioUrl == null || audioUrl.isNullOrEmpty()) {
            return
        }

        // The animation and player are created only when the callback receives true; the callback
        // itself always returns false.
        sessionDelegate.startPlayback(true, isShowSuspendAlert, callback = { interrupt ->
            if (interrupt) {
                startAnimation()
                initPlayer()
            }
            false
        })
    }

    fun stop(abandonFocus: Boolean = true) {
        stopPlayback(abandonFocus)
    }


    /**
     * 播放音频
     */
    private fun initPlayer() {
        // The session's previous playback is stopped, with false passed, before a fresh player is
        // created and handed to it.
        sessionDelegate.stop(false)

        val audioPlayer = AudioPlayer().also {
            this.audioPlayer = it
        }

        sessionDelegate.setPlayer(audioPlayer)

        audioPlayer.setListener(this)
        try {
            // If setting the source throws, stopPlayback resets the icon, label and session and
            // drops the new player.
            audioPlayer.setDataSource(audioUrl)
        } catch (ex: Exception) {
            // Any exception from setDataSource is caught here, and playback is stopped and reset.
            LogUtil.e(logTag, "Play setDataSource failed: ${ex.message} , Uri:$audioUrl")
            stopPlayback()
        }
    }

    private fun startAnimation() {
        // playing becomes true here, before the player reports onPrepared; the progress ticker
        // starts only in onPrepared.
        playing = true
        if (apngDrawable == null) {
            apngDrawable = APNGDrawable.fromAsset(context, iconPath)
            apngDrawable?.setLoopCount(0)
        }
        ivPlay.setImageDrawable(apngDrawable)
        // 必须要运行这个函数，才会开始帧动画，没有的话是静止的
        apngDrawable?.start()
    }

    fun stopPlayback(abandonFocus: Boolean = true) {
        // The ticker is not removed here; its next run sees playing false, shows the full duration
        // and stops reposting.
        playing = false
        apngDrawable?.stop()
        ivPlay.setImageResource(iconRes)
        // 更新时间
        updateDuration(durationMillis)

        sessionDelegate.stop(abandonFocus)
        sessionDelegate.onRelease()

        audioPlayer?.setListener(null)
        audioPlayer = null
    }


    /**
     * 刷新出声的UI
     */
    private fun refreshProgress() {
        // Removing any queued run first keeps a single pending tick even when both onPrepared and
        // onAttachedToWindow post it.
        removeCallbacks(runnable)
        if (!playing) {
            updateDuration(durationMillis)
            return
        }

        // Remaining time is clamped to 0..duration: for a 5000 ms clip, 1200 ms after onPrepared
        // the label gets 3800 ms, and a clock reading before startTimeMillis still shows at most
        // 5000 ms.
        val remainder = System.currentTimeMillis() - startTimeMillis
        var remainderTimeMillis = durationMillis - remainder
        if (remainderTimeMillis < 0) {
            remainderTimeMillis = 0
        }
        updateDuration(if (remainderTimeMillis > durationMillis) durationMillis else remainderTimeMillis)

        postDelayed(runnable, progressIntervalMillis)
    }

    /**
     * 更新总时长文本  显示更新剩余UI的逻辑
     */
    @SuppressLint("SetTextI18n")
    fun updateDuration(time: Long) {
        tvDuration?.apply {
            // Milliseconds are rounded up to whole seconds followed by a double-quote mark: 3800
            // shows 04, 0 shows 00, and 120000 shows 120 because %02d only pads.
            val difference = time.toFloat() / 1000f
            val formatRest = String.format("%02d\"", Math.ceil(difference.toDouble()).toFloat().toInt())
            text = formatRest
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching stops the animation and the ticker, so reattaching while still playing
        // restarts both; the ticker is posted with no delay to refresh the label at once.
        if (playing) {
            apngDrawable?.apply {
                ivPlay?.setImageDrawable(this)
                start()
            }
            postDelayed(runnable, 0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is not stopped here, so audio goes on while detached; only the animation and
        // label updates pause.
        apngDrawable?.apply {
            if (isRunning) {
                stop()
            }
        }
        removeCallbacks(runnable)
    }

    override fun onPrepared() {
        playing = true
        // The remaining-time count starts when the player reports ready, not when play was
        // requested.
        startTimeMillis = System.currentTimeMillis()
        removeCallbacks(runnable)
        postDelayed(runnable, progressIntervalMillis)
    }

    override fun OnSeekComplete() {

    }

    override fun onCompletion() {
        // Completion and errors both return the view to idle and release the session with focus
        // abandoned by default.
        playing = false
        stopPlayback()
    }

    override fun onError(what: Int, extra: Int) {
        playing = false
        LogUtil.e(logTag, "Play onError: what:$what , extra:$extra , Uri:$audioUrl")
        stopPlayback()
    }

    override fun onInfo(what: Int, extra: Int) {

    }
}
