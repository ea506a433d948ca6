/*
 * Drives a video player for one FragmentActivity, wiring its playback and network callbacks to
 * overlay views found in a bound layout. Most UI changes go through updateState, which sets an
 * integer state in a LiveData. That LiveData's activity-scoped observer toggles the loading,
 * pause, first-frame and error views, then notifies an optional OnStateChangeListener. A stall
 * timeout, a network status listener and a delayed connectivity check work together to pause
 * playback and show error or mobile-data tips when the connection drops or loading stalls. Callers
 * construct the manager, call bindViews before playUrl so a container exists to host the player
 * view, and call release when done.
 */
package com.ixrovio.lego.video

import android.app.Dialog
import android.content.DialogInterface
import android.net.NetworkCapabilities
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.util.LegoCommonUtils
import com.ixrovio.lego.util.LegoDateUtils
import com.ixrovio.lego.util.XxqTimeUtils
import com.ixrovio.lego.util.isMainThread
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.base.NetworkUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.greenrobot.eventbus.EventBus

/**
 * Construction subscribes the state observer to the activity lifecycle, creates the player and
 * builds the network listener; the listener is only registered once playUrl runs.
 */
class XxqVideoManager constructor(private val activity: FragmentActivity) {
    /**
     * Wall-clock time of the last onPlaying callback, used to ignore buffering callbacks for 1500
     * ms afterwards.
     */
    private var lastTimeMillis = 0L
    /**
     * Set by playUrl when it starts on a non-Wi-Fi network; onNoNetwork reads it to skip pausing
     * once and then resets it to false.
     */
    private var gprsTipShown = false
    private var playable: Boolean? = null
    private var lastPlayable: Boolean? = null
    /**
     * Handler() takes the looper of whichever thread first reads handler; the first read happens
     * in the state observer or in hideLoadingView.
     */
    private val handlerLazy = lazy { Handler() }
    /**
     * Written only from the main thread via updateState; getState returns null until the first
     * update.
     */
    private val stateLiveData = MutableLiveData<Int>()
    private var player: YPPSuperPlayer? = null
    private var playFinished = false
    /**
     * When true, the play-time view shows remaining time instead of elapsed time.
     */
    private var countdownMode = false
    private var looping = true
    private var loadingAnimation: RotateAnimation? = null
    private var stateChangeListener: OnStateChangeListener? = null

    private var videoContainer: FrameLayout? = null
    private var firstFrameView: ImageView? = null
    private var playOrPauseView: TextView? = null
    private var bigPauseView: TextView? = null
    /**
     * Holds either the loading Dialog from setLoading(true) or the viewLoading view from
     * bindViews; the show and hide methods switch on its runtime type.
     */
    private var loadingView: Any? = null
    private var netErrorView: View? = null
    private var gprsTipView: View? = null
    private var playTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var seekBar: AppCompatSeekBar? = null
    private var progressBar: ProgressBar? = null
    private var floatPlayTimeView: TextView? = null

    private val networkListener: NetWorkStatusUtil.NetWorkStatusListener

    init {
        // LiveData only delivers to this observer while the activity is at least started, so
        // changes made in the background are applied on return, with only the latest value
        // delivered.
        stateLiveData.observe(activity, Observer {
            Log.e(TAG, "stateLD:$it")
            when (it) {
                STATE_IDLE -> {
                    hideLoadingView()
                    firstFrameView?.visibility = View.VISIBLE
                    seekBar?.progress = 0
                    playOrPauseView?.let { view -> IconFontUtils.setIcon(view, R.string.lego_font_pause) }
                    bigPauseView?.visibility = View.VISIBLE
                }
                STATE_START_PLAY -> {
                    firstFrameView?.visibility = View.GONE
                    playOrPauseView?.let { view -> IconFontUtils.setIcon(view, R.string.lego_font_playing) }
                    bigPauseView?.visibility = View.GONE
                    netErrorView?.visibility = View.GONE
                    gprsTipView?.visibility = View.GONE
                    updateDuration()
                    hideLoadingView()
                }
                // Preparing shows loading and arms a 10 s timeout; any later state that calls
                // hideLoadingView cancels it, otherwise timeoutRunnable schedules the connectivity
                // check.
                STATE_PREPARING -> {
                    showLoadingView()
                    playOrPauseView?.let { view -> IconFontUtils.setIcon(view, R.string.lego_font_pause) }
                    bigPauseView?.visibility = View.GONE
                    handler.postDelayed(timeoutRunnable, 10000)
                }
                STATE_STOP_PLAY -> {
                    hideLoadingView()
                    playOrPauseView?.let { view -> IconFontUtils.setIcon(view, R.string.lego_font_pause) }
                    firstFrameView?.visibility = View.GONE
                    bigPauseView?.visibility = View.VISIBLE
                }
                // Net error only hides loading here; netCheckRunnable decides whether to show the
                // error view and pause, based on connectivity when it runs.
                STATE_NET_ERROR -> {
                    hideLoadingView()
                    TaskUtil.post(netCheckRunnable)
                }
            }
            // Runs after the view updates for every state value, including values outside the five
            // handled above.
            stateChangeListener?.onStateChanged(it)
        })
        initPlayer()
        networkListener = object : NetWorkStatusUtil.NetWorkStatusListener {
            override fun onNetStatusChange(connected: Boolean, capabilities: NetworkCapabilities?) {
                // A missing or unvalidated network is ignored unless it is reported as
                // disconnected, in which case the error check runs after a 1 s delay.
                if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    if (!connected) {
                        postNetCheck()
                    }
                    return
                }

                // A validated Wi-Fi network resumes playback; any other validated transport goes
                // to onNoNetwork, which applies the mobile-data rules.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    onWifiState()
                } else {
                    onNoNetwork()
                }
            }
        }
        playable = true
        lastPlayable = playable
    }

    /**
     * The 1000 ms delay means a brief drop that recovers before the check does not show the error
     * view.
     */
    private fun postNetCheck() {
        TaskUtil.postDelayed(netCheckRunnable, 1000)
    }

    val handler: Handler
        get() = handlerLazy.value

    /**
     * 初始化播放器
     */
    fun initPlayer() {
        // Each call replaces the player and attaches fresh listeners; playUrl calls this again
        // when the old player view cannot be detached.
        player = YPPSuperPlayer()
        player?.onIdle(1)
        player?.apply {
            addPlayerStateListener(object : IPlayerStateListener {
                override fun onError(errCode: Int, msg: String) {
                    Log.e(TAG, "onError")
                    // Errors while connected pause the player; errors while offline go through the
                    // delayed net check, which pauses and shows the error view if still offline.
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        pausePlay()
                    } else {
                        postNetCheck()
                    }
                }

                override fun onPreparing() {}
                // Buffering within 1500 ms of the last onPlaying is dropped, so a short stall
                // right after start does not flash the loading view. Example: onPlaying at t=10000
                // and onLoading at t=11200 is ignored; onLoading at t=11600 switches to preparing.
                override fun onLoading() {
                    // 刚开始播放后的短时间内忽略缓冲回调
                    if (System.currentTimeMillis() - lastTimeMillis < 1500) {
                        return
                    }
                    updateState(STATE_PREPARING)
                }

                override fun onPlaying() {
                    lastTimeMillis = System.currentTimeMillis()
                    updateState(STATE_START_PLAY)
                }

                override fun onIdle() {}
            })
        }
        player?.apply {
            addVodListener(object : IVodListener {
                // With looping, playback restarts from 0 without passing through idle; without it,
                // progress resets and stopPlay moves to idle, showing the first frame again.
                override fun onCompletion() {
                    playFinished = true
                    if (!NetworkUtils.isNetworkConnected(activity)) {
                        postNetCheck()
                    }
                    if (looping) {
                        player?.seekTo(0)
                        player?.resume()
                    } else {
                        applyProgress(0)
                        stopPlay()
                    }
                }

                override fun onProgress(current: Int, total: Int, percent: Int) {
                    applyProgress(current)
                }

            })
        }
    }

    private fun onWifiState() {
        TaskUtil.removeCallbacks(netCheckRunnable)
        resumePlay()
        netErrorView?.visibility = View.GONE
        gprsTipView?.visibility = View.GONE
        Log.e(TAG, "onWiFiState")
    }

    /**
     * On a validated non-Wi-Fi network, the first callback after playUrl flagged mobile data hides
     * both tips and resumes. Later callbacks hide the error view, show a plain tip view and pause.
     * Example: playUrl on cellular sets gprsTipShown, the first callback resumes and clears the
     * flag, and a second callback pauses.
     */
    private fun onNoNetwork() {
        TaskUtil.removeCallbacks(netCheckRunnable)
        if (playable == true && !gprsTipShown) {
            //当前为非WIFI网络状态
            if (netErrorView is IPlayerErrorView) {
                (netErrorView as IPlayerErrorView).hide()
            } else if (netErrorView != null) {
                netErrorView?.visibility = View.GONE
            }
            if (gprsTipView is IPlayerGPRSTipView) {
                gprsTipShown = false
                (gprsTipView as IPlayerGPRSTipView).apply {
                    setOnResumePlayListener(object : ResumePlayerListener {
                        override fun onResumePlayClicked() {
                            resumePlay()
                        }
                    })
                    hide()
                }
            } else if (gprsTipView != null) {
                gprsTipView?.visibility = View.VISIBLE
            }
            pausePlay()
        } else {
            gprsTipView?.visibility = View.GONE
            netErrorView?.visibility = View.GONE
            resumePlay()
        }
        gprsTipShown = false
    }

    /**
     * Does nothing if connectivity has returned by the time it runs. Otherwise it posts
     * NetErrorEvent(true), shows the error view with a retry hook to resumePlay, pauses, and hides
     * the mobile-data tip.
     */
    private val netCheckRunnable = object : Runnable {
        override fun run() {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                if (netErrorView is IPlayerErrorView) {
                    EventBus.getDefault().post(NetErrorEvent(true))
                    (netErrorView as IPlayerErrorView).apply {
                        setOnRetryPlayListener(object : ResumePlayerListener {
                            override fun onResumePlayClicked() {
                                resumePlay()
                            }
                        })
                        show()
                    }
                } else {
                    netErrorView?.visibility = View.VISIBLE
                }
                pausePlay()
                gprsTipView?.visibility = View.GONE
                Log.e(TAG, "onNetErrorState")
            }
        }
    }

    /**
     * Fires 10 s after entering preparing unless hideLoadingView, pausePlay or release removed it
     * first.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            postNetCheck()
        }
    }

    /**
     * Takes the player's own unit; the seek bar divides its millisecond progress by 1000 before
     * seeking.
     */
    fun seekTo(time: Int) {
        player?.seekTo(time)
    }

    fun setLooping(loop: Boolean) {
        this.looping = loop
    }

    fun mute() {
        player?.setMute(true)
    }

    /**
     * Passing true creates the loading dialog only when no loading view exists yet, so a
     * viewLoading bound earlier takes precedence. Passing false hides nothing; it builds the
     * rotation animation that showLoadingView applies to a plain View.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            if (loadingView == null) {
                val dialog = LuxToast.showLoadingWithMessage(activity, "")
                dialog.run {
                    this@run.apply {
                        setCancelable(true)
                        setCanceledOnTouchOutside(true)
                        setOnKeyListener(object : DialogInterface.OnKeyListener {
                            override fun onKey(
                                dialog: DialogInterface?,
                                keyCode: Int,
                                event: KeyEvent?
                            ): Boolean {
                                // Back, on its first non-repeated key event, dismisses the dialog
                                // and finishes the activity; returning false leaves the key event
                                // unconsumed.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                                    dialog?.dismiss()
                                    activity.finish()
                                }
                                return false
                            }
                        })
                    }
                }.also {
                    loadingView = it
                }
            }
        } else {
            // One 500 ms linear full turn around the view centre, repeated indefinitely; until
            // this runs, a plain loading view is shown without rotation.
            if (loadingAnimation == null) {
                loadingAnimation =
                    RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                LinearInterpolator().apply { loadingAnimation?.interpolator = this }
                loadingAnimation?.duration = 500
                loadingAnimation?.repeatCount = RotateAnimation.INFINITE;
                //设置为true，动画转化结束后被应用
                loadingAnimation?.fillAfter = true;
            }
        }
    }

    fun setOnStateChangeListener(onStateChangeListener: OnStateChangeListener) {
        stateChangeListener = onStateChangeListener
    }

    fun setCountdownMode(countdownMode: Boolean) {
        this.countdownMode = countdownMode
    }

    /**
     * Calls from threads other than the main thread are dropped, so background callbacks must post
     * to the main thread first.
     */
    fun updateState(@VideoStatus state: Int) {
        if (this@XxqVideoManager.isMainThread()) {
            stateLiveData.value = state
        }
    }

    @VideoStatus
    fun getState(): Int? {
        return stateLiveData.value
    }

    /**
     * A null container leaves every view null, so the observer's view updates become no-ops.
     * bindListeners ends by entering preparing, so binding shows loading and starts the 10 s
     * timeout.
     */
    fun bindViews(container: View?) {
        videoContainer = container?.findViewById(R.id.viewVideoContainer)
        firstFrameView = container?.findViewById(R.id.ivFirstFrame)
        playOrPauseView = container?.findViewById(R.id.ifPlayOrPause)
        bigPauseView = container?.findViewById(R.id.ifBigPause)
        playTimeView = container?.findViewById(R.id.tvPlayTime)
        totalTimeView = container?.findViewById(R.id.tvTotalTime)
        seekBar = container?.findViewById(R.id.sbVideoPlay)
        floatPlayTimeView = container?.findViewById(R.id.tvFloatPlayTime)
        progressBar = container?.findViewById(R.id.pbProgress)
        netErrorView = container?.findViewById(R.id.viewNetError)
        gprsTipView = container?.findViewById(R.id.viewGprsTip)
        // Only a present viewLoading replaces loadingView, so a dialog from setLoading stays when
        // the layout has none.
        val loading = container?.findViewById<View>(R.id.viewLoading)
        loading?.let { loadingView = it }
        bindListeners()
    }

    private fun showLoadingView() {
        // Dialog and YppImageView are matched before the general View case, so only a plain View
        // gets the rotation.
        when (loadingView) {
            is Dialog -> {
                (loadingView as Dialog).show()
            }
            is YppImageView -> {
                (loadingView as YppImageView).visibility = View.VISIBLE
            }
            is View -> {
                (loadingView as View).animation = loadingAnimation
                loadingAnimation?.start()
                (loadingView as View).visibility = View.VISIBLE
            }
        }
    }

    private fun hideLoadingView() {
        when (loadingView) {
            is Dialog -> {
                (loadingView as Dialog).dismiss()
            }
            is YppImageView -> {
                (loadingView as YppImageView).visibility = View.GONE
            }
            is View -> {
                (loadingView as View).clearAnimation()
                (loadingView as View).visibility = View.GONE
            }
        }
        // Every state that hides loading also cancels the stall timeout.
        handler.removeCallbacks(timeoutRunnable)
    }

    private fun bindListeners() {
        // The toggle only acts in playing or stopped states; taps during idle, preparing or net
        // error are ignored.
        playOrPauseView?.setOnClickListener {
            if (stateLiveData.value == STATE_START_PLAY) {
                pausePlay()
            } else if (stateLiveData.value == STATE_STOP_PLAY) {
                resumePlay()
            }
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var progressValue = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                progressValue = progress
                // Progress is in milliseconds, and getDuration is scaled by 1000 to match; player
                // is created in init and never cleared here, so the !! holds.
                floatPlayTimeView?.text =
                    "${LegoDateUtils.formatDuration(progress.toLong())}/${LegoDateUtils.formatDuration(
                        (player!!.getDuration() * 1000).toLong()
                    )}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                floatPlayTimeView?.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                floatPlayTimeView?.visibility = View.GONE
                // Dividing by 1000 drops sub-second precision; for example, releasing at 7300
                // seeks to 7. A paused player is resumed after the seek.
                player?.seekTo(progressValue / 1000)
                if (player?.isPlaying() == false) {
                    resumePlay()
                }
            }
        })
        updateState(STATE_PREPARING)
    }

    /**
     * Returns without playing when offline. On a named network type other than "wifi", it shows
     * the mobile-data toast and sets gprsTipShown.
     */
    fun playUrl(url: String) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return
        }

        val netName = NetworkUtils.getNetworkType(activity)
        if (!netName.isNullOrEmpty() && netName != "wifi") {
            gprsTipShown = true
            GprsTipToastHelper.instance.show(2)
        }

        // If the current player view cannot be removed from its parent, the player is released and
        // rebuilt so a detached view is available.
        val playerView = player?.getPlayerView()
        val removed = LegoCommonUtils.removeViewSafely(playerView)
        if (!removed) {
            player?.release()
            initPlayer()
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Index 0 places the video below the overlay views already in the container.
        player?.getPlayerView()?.let { videoContainer?.addView(it, 0, params) }
        player?.setDecodeType(1)
        player?.play(url, 3, false)
        NetWorkStatusUtil.register(networkListener)
    }

    /**
     * Offline, this shows loading for 3 s and then sets net error; that delayed updateState only
     * takes effect if TaskUtil runs it on the main thread.
     */
    fun resumePlay() {
        if (NetworkUtils.isNetworkConnected(activity)) {
            player?.resume()
            updateState(STATE_START_PLAY)
        } else {
            updateState(STATE_PREPARING)
            TaskUtil.postDelayed(Runnable { updateState(STATE_NET_ERROR) }, 3000)
        }
    }

    /**
     * No state change when the player is not playing, so the stopped state is only entered from
     * real playback; it also cancels the stall timeout.
     */
    fun pausePlay() {
        if (player?.isPlaying() == true) {
            player?.pause()
            handler.removeCallbacks(timeoutRunnable)
            updateState(STATE_STOP_PLAY)
        }
    }

    /**
     * Idle is set before stopping so the first frame and big pause icon appear at once.
     */
    fun stopPlay() {
        updateState(STATE_IDLE)
        player?.stop(true)
    }

    fun getActivity() = activity

    /**
     * Unregisters the listener added by playUrl, releases the player, stops the spinner and
     * removes the stall timeout.
     */
    fun release() {
        NetWorkStatusUtil.unregister(networkListener)
        player?.release()
        loadingAnimation?.cancel()
        if (loadingView is View) {
            (loadingView as View).clearAnimation()
        }
        handler.removeCallbacks(timeoutRunnable)
    }

    /**
     * Progress values are milliseconds. In countdown mode, zero progress with a zero duration is
     * skipped; otherwise remaining time is duration times 1000 minus progress. Example: a duration
     * of 12.5 and progress 3000 show 9500 ms.
     */
    private fun applyProgress(progress: Int) {
        seekBar?.progress = progress
        progressBar?.progress = progress
        if (countdownMode) {
            if (progress == 0) {
                if (player?.getDuration() == 0f) {
                    return
                }
            }
            playTimeView?.run {
                val count = (player!!.getDuration() * 1000).toLong()
                val diff = count - progress
                text = XxqTimeUtils.formatDuration(diff)
            }
        } else {
            playTimeView?.run { text = XxqTimeUtils.formatDuration(progress.toLong()) }
        }
    }

    private fun updateDuration() {
        // Converts the duration to milliseconds (12.5 gives 12500) so the seek bar, progress bar
        // and onProgress values share one scale; runs on each transition to playing.
        val total = (player!!.getDuration() * 1000).toInt()
        seekBar?.max = total
        progressBar?.max = total
        totalTimeView?.text = XxqTimeUtils.formatDuration(total.toLong())
    }

    interface OnStateChangeListener {
        fun onStateChanged(@VideoStatus state: Int)
    }

    companion object {
        @IntDef(
            STATE_IDLE,
            STATE_START_PLAY,
            STATE_STOP_PLAY,
            STATE_PREPARING,
            STATE_NET_ERROR
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class VideoStatus

        const val STATE_NET_ERROR = 4

        const val STATE_PREPARING = 1

        const val STATE_STOP_PLAY = 3

        const val STATE_START_PLAY = 2

        const val STATE_IDLE = 0

        private const val TAG = "XxqVideoManager"
    }
}
