/*
 * Drives a tap-to-record voice widget: taps on the attached view move it from initial to recording
 * to playable, and playback runs a countdown of the remaining time in the view's top text. An
 * AudioController built lazily on first access, using the context of whichever view is attached
 * then, reports progress ticks that update the view and end recording at the maximum length. The
 * cancelPending flag is written by the tap, release and cancel paths and read by finishRecording
 * to decide whether a stopped clip is kept or discarded.
 */
package com.bx.core.ui.voicerecord

import com.bx.core.R
import com.bx.core.media.AudioController
import com.bx.core.utils.DateUtil
import com.bx.core.utils.FastClickLimitUtil
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 *  Class: 语音录制器
 */
class VoiceRecorder {

    /**
     * Held weakly so the recorder does not keep the view alive; once it is collected, every view
     * update is skipped.
     */
    private var viewRef: WeakReference<VoiceRecordView>? = null
    private var recordTime: Long = 0
    private var progress: Float = 0f
    /**
     * When finishRecording sees this true, the stopped clip is discarded through reset.
     */
    private var cancelPending: Boolean = false
    /**
     * Lets the top text change only when the recorded time actually moves.
     */
    private var lastDisplayedTime = 0L

    companion object {
        private const val DEFAULT_MIN_TIME_RECORD_SECONDS = 3L
        private const val DEFAULT_MAX_TIME_RECORD_SECONDS = 15L
    }

    private val audioControllerLazy: AudioController by lazy {
        AudioController(getAttachedView()?.context).apply {
            // progress ticks arrive in units of 100 ms
            setRecordProgressListener {
                recordTime = it * 100L
                // Example: tick 25 gives recordTime 2500 ms; with maxRecordMillis 15000, progress
                // = 250000 / 15000 ≈ 16.7.
                progress = (recordTime * 100f) / maxRecordMillis
                getAttachedView()?.setRecordingProgress(progress)
                if (lastDisplayedTime != recordTime) {
                    getAttachedView()?.setTopText(DateUtil.formatDuration(recordTime))
                    lastDisplayedTime = recordTime
                }
                if (recordTime >= maxRecordMillis) {
                    finishRecording()
                }
                false
            }
        }
    }

    private val audioController: AudioController
        get() = audioControllerLazy

    /**
     * The veto keeps the previous value when zero or a negative number is assigned.
     */
    var minTimeRecordSeconds: Long by Delegates.vetoable(DEFAULT_MIN_TIME_RECORD_SECONDS) { _, _, newValue -> newValue > 0 }
    var maxTimeRecordSeconds: Long by Delegates.vetoable(DEFAULT_MAX_TIME_RECORD_SECONDS) { _, _, newValue -> newValue > 0 }

    /**
     * Recomputed from maxTimeRecordSeconds in beginRecording, so a changed maximum applies from
     * the next recording.
     */
    private var maxRecordMillis: Long = TimeUnit.SECONDS.toMillis(DEFAULT_MAX_TIME_RECORD_SECONDS)

    private var countDownTimer: CountDownTimerWrapper? = null
    private var callback: RecordCallback? = null

    interface RecordCallback {
        fun canRecord(): Boolean
    }

    fun setRecordCallback(recordCallback: RecordCallback?) {
        callback = recordCallback
    }


    private fun startCountDownTimer() {
        // Stops any earlier countdown so only one timer writes the top text.
        countDownTimer?.stop()
        countDownTimer = CountDownTimerWrapper(recordTime, 1000L).apply {
            setCallback(object : CountDownTimerWrapper.CountDownCallback {
                override fun onTick2(timesRest: Long) {
                    // Remaining values are multiplied by 1000 before formatting, so they are
                    // treated as seconds.
                    DateUtil.formatDuration(timesRest * 1000L).let {
                        getAttachedView()?.setTopText(it)
                    }
                }

                // Runs whether or not the countdown was cancelled: stops playback and restores the
                // full clip length in the top text.
                override fun onFinish(cancelled: Boolean) {
                    if (audioController.isPlaying()) {
                        audioController.stopPlaying()
                    }
                    getAttachedView()?.setState(VoiceRecordView.State.PLAYABLE)
                    getAttachedView()?.setTopText(DateUtil.formatDuration(recordTime))
                }
            })
        }
        countDownTimer?.start()
    }

    private fun beginRecording() {
        // Clears any previous playback or recording and zeroes the counters so progress ticks
        // start from nothing.
        audioController.stop()
        audioController.reset()
        progress = 0f
        recordTime = 0L
        maxRecordMillis = TimeUnit.SECONDS.toMillis(maxTimeRecordSeconds)
        if (callback?.canRecord().booleanOrDefault(false)) {
            audioController.startRecord(false) {
                // Code 0 switches the view to RECORDING; code 1 only shows a toast and leaves the
                // view's state unchanged.
                if (it == 0) {
                    getAttachedView()?.setState(VoiceRecordView.State.RECORDING)
                    cancelPending = false
                } else if (it == 1) {
                    val toast = getResString(R.string.voice_record_start_failed)
                    LuxToast.showLongWithIcon(toast.orEmpty())
                }
                false
            }
        }
    }

    fun onRecordRelease() {
        // Set before finishing so a release while recording discards the clip; in other states the
        // countdown is cancelled silently.
        cancelPending = true
        val state = getAttachedView()?.getState()
        if (state == VoiceRecordView.State.RECORDING) {
            finishRecording()
        } else {
            cancelRecording(true)
        }
    }

    private fun finishRecording() {
        // The field is cleared before any early return, so every exit leaves it false while the
        // local copy keeps the decision.
        var cancelPending = cancelPending
        this.cancelPending = false
        if (!audioController.isRecording()) {
            return
        }
        audioController.stopRecord()
        // Recording is stopped even when the view has left RECORDING, but the UI is updated only
        // while it is still RECORDING.
        if (getAttachedView()?.getState() != VoiceRecordView.State.RECORDING) {
            return
        }
        if (cancelPending) {
            reset()
            return
        }
        // Example: a minimum of 3 s is 3000 ms, so a 2500 ms clip is reset, its file deleted and
        // the too-short toast shown.
        if (recordTime < TimeUnit.SECONDS.toMillis(minTimeRecordSeconds)) {
            reset()
            val toast = getResString(R.string.voice_record_too_short, minTimeRecordSeconds)
            LuxToast.showLongWithIcon(toast.orEmpty())
        } else {
            getAttachedView()?.setState(VoiceRecordView.State.PLAYABLE)
            getAttachedView()?.setTopText(DateUtil.formatDuration(recordTime))
        }
    }

    fun cancelRecording(silentCancelled: Boolean = false) {
        // The default argument clears the flag instead of setting it.
        cancelPending = silentCancelled
        countDownTimer?.cancel()
        countDownTimer?.stop()
    }

    private fun onStateChanged(newState: VoiceRecordView.State) {
        if (newState == VoiceRecordView.State.PLAYABLE) {
            if (audioController.isPlaying()) {
                audioController.stopPlaying()
            }
            audioController.play()
        } else {
            // Reached for PLAYING from the click handler, so a tap during playback cancels the
            // countdown.
            cancelRecording()
        }
    }


    fun attachView(view: VoiceRecordView?) {
        view?.let {
            viewRef = WeakReference(it)
            bindListeners()
        }
    }

    fun release() {
        countDownTimer?.stop()
        viewRef?.clear()
        viewRef = null
        // Reading audioController here creates the controller if nothing has used it yet.
        audioController.release()
    }

    fun getRecordSeconds(): Long {
        // Truncates: 2900 ms gives 2.
        return TimeUnit.MILLISECONDS.toSeconds(recordTime)
    }

    fun getRecordPath(): String? {
        return audioController.currentRecordPath()
    }

    private fun getAttachedView(): VoiceRecordView? {
        return viewRef?.get()
    }

    fun isRecording(): Boolean {
        return getAttachedView()?.getState() == VoiceRecordView.State.RECORDING
    }

    fun bindListeners() {
        getAttachedView()?.setOnClickListener {

            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }

            getAttachedView()?.getState()?.let {
                when (it) {
                    VoiceRecordView.State.INITIAL -> {
                        beginRecording()
                    }
                    VoiceRecordView.State.RECORDING -> {
                        // A tap while recording clears the flag so finishRecording keeps the clip
                        // when it meets the minimum length.
                        cancelPending = false
                        finishRecording()
                    }
                    VoiceRecordView.State.PLAYABLE,
                    VoiceRecordView.State.PLAYING -> {
                        onStateChanged(getAttachedView()?.getState()!!)
                    }
                }
            }

        }

        audioController.setPlayStateListener {
            // When playback starts, the view shows PLAYING and the countdown starts from the
            // recorded length.
            if (it) {
                getAttachedView()?.setState(VoiceRecordView.State.PLAYING)
                startCountDownTimer()
            }
            false
        }

    }


    fun reset() {
        audioController.stop()
        audioController.reset()
        // Unlike beginRecording, this also deletes the recorded file and returns the view to its
        // initial state.
        audioController.deleteRecordFile()
        countDownTimer?.stop()
        getAttachedView()?.resetState()
        cancelPending = false
    }

}
