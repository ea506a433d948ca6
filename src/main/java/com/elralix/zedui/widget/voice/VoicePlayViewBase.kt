/*
 * Abstract voice clip view with a wave image and a time label that plays its clip through
 * AudioPlayerHelper after AudioVideoMutexHelper clears other media. togglePlay starts or stops the
 * clip, and the shared audioPlayListener then swaps the wave between a static drawable and an
 * animated APNG, counts the label down once a second and reports play state to an optional
 * OnBtnPlayClickListener. ivVoiceWave.isSelected and loading carry the playing and preparing state
 * between these calls. Subclasses supply the layout and wave resources and hook in through the
 * onPlay callbacks.
 */
package com.elralix.zedui.widget.voice

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper
import com.elralix.zedui.widget.utils.SimpleSubscriber
import com.velvatra.animation.apng.APNGDrawable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class VoicePlayViewBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /*** 播放按钮图片 */
    lateinit var ivVoiceWave: ImageView

    /*** 显示时长 */
    lateinit var tvDuration: TextView

    /**
     * 背景
     */
    open lateinit var voiceRoot: ConstraintLayout
    /**
     * True from when the mutex clears until the player reports start or stop; SetDataClickListener
     * ignores clicks while it is set.
     */
    var loading = false
    fun isLoading(): Boolean {
        return loading
    }

    /*** apng 播放 */
    var apngDrawable: APNGDrawable? = null

    /**
     * Read from init before subclass fields are initialised, so an override must not depend on
     * them.
     */
    abstract val layoutId: Int

    /**
     * 语音波形图静止图
     */
    abstract val waveBg: Int

    /**
     * 语音波形图 apng 图资源
     */
    abstract val waveAPNG: Int

    /**
     * 播放计时的订阅
     */
    val disposables = CompositeDisposable()

    /*** 播放url */
    var curUrl: String = ""

    /*** 播放资源 id */
    var curId: String? = null
    private var duration: Long = 0

    /**
     * 当前播放时间
     */
    var currentMS = 0

    /*** 播放按钮点击监听器 */
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener) {
        btnPlayClickListener = onBtnPlayClickListener
    }

    /**
     * 格式化时间显示
     */
    fun formatTime(s: Long): String {
        val minutes = (s / 60).toInt()
        val second = (s % 60).toInt()
        var minuteStr = minutes.toString()
        minuteStr = if (minutes > 59) "59" else minutes.toString()
        var secondStr = second.toString()
        secondStr = if (minutes > 59) "59" else second.toString()
        return if (minuteStr == "" || minuteStr == "0") {
            "$secondStr\""
        } else {
            "$minuteStr'$secondStr\""
        }
    }

    open fun initViews() {
        ivVoiceWave = findViewById<ImageView>(R.id.g0)
        tvDuration = findViewById<TextView>(R.id.c1)
        voiceRoot = findViewById<ConstraintLayout>(R.id.I1)
        tvDuration.typeface = Typeface.createFromAsset(context.assets, "iconfont/GilroyBold.otf")

    }

    /**
     * 切换当前声音的播放状态
     */
    fun togglePlay() {
        // isSelected serves as the playing flag: onPlayStart sets it and onStop clears it.
        if (ivVoiceWave.isSelected) {
            AudioPlayerHelper.getInstance().stopPlayback()
        } else {
            // Playback is stopped on both branches; on this one the new clip starts only after the
            // mutex listener fires.
            AudioPlayerHelper.getInstance().stopPlayback()
            val audioMutexHelper = AudioVideoMutexHelper.getInstanceLazy()
            audioMutexHelper.checkMutex(context, object : AudioVideoMutexHelper.AudioMutexListener {
                override fun onMutexCleared() {
                    // The listener is registered just before play begins, and onActivityDestroy
                    // removes it.
                    AudioPlayerHelper.getInstance().addPlayListener(audioPlayListener)
                    loading = true
                    onPlayPreparing()
                    if (curId == null) AudioPlayerHelper.getInstance().play("", curUrl) else AudioPlayerHelper.getInstance()
                        .play(curId!!, curUrl)
                }
            })
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onActivityDestroy() {
        AudioPlayerHelper.getInstance().removePlayListener(audioPlayListener)
    }

    open fun setDataConvert(isCurrent: Boolean) {
    }

    /**
     * 开始准备播放时回调
     */
    open fun onPlayPreparing() {}

    open fun onPlayStarted() {}

    open fun onPlayStopped() {}

    /**
     * Shared by every play request of this view; it hears player events for any clip, so
     * onPlayStart checks url and id, while onStop resets this view's UI unconditionally.
     */
    val audioPlayListener: AudioPlayerHelper.RecordPlayListener = object : AudioPlayerHelper.RecordPlayListener {
        override fun onPlayStart() {
            if (AudioPlayerHelper.getInstance().isCurrentPlaying(curUrl, curId)) {
                if (btnPlayClickListener != null) {
                    btnPlayClickListener!!.onPlayClick(true)
                }
                // false reuses the existing APNG and creates one only the first time.
                updateApngDrawable(false)
                ivVoiceWave.setImageDrawable(apngDrawable)
                if (apngDrawable != null) {
                    apngDrawable!!.start()
                }
                loading = false
                ivVoiceWave.isSelected = true
                onPlayStarted()
                // Counts down from duration on the main thread, each tick showing duration - tick,
                // e.g. 90 at tick 20 gives 1'10".
                disposables.b(Flowable.intervalRange(0L, duration, 0, 1, TimeUnit.SECONDS).T(AndroidSchedulers.mainThread())
                    .o0(object : SimpleSubscriber<Long>() {
                        //设置播放时间
                        @SuppressLint("SetTextI18n")
                        override fun onNext(aLong: Long) {
                            super.onNext(aLong)
                            currentMS = aLong.toInt()
                            if (duration > 0) {
                                if (AudioPlayerHelper.getInstance().isCurrentPlaying(curUrl, curId)) {
                                    tvDuration!!.text = formatTime((duration - aLong))
                                } else {
                                    tvDuration!!.text = formatTime(duration)
                                }
                            }
                        }
                    }))
            }
        }

        override fun onStop(isOnlyStopUI: Boolean) {
            if (btnPlayClickListener != null) {
                btnPlayClickListener!!.onPlayClick(false)
            }
            currentMS = 0
            apngDrawable?.stop()
            ivVoiceWave.setImageResource(waveBg)
            tvDuration.text = formatTime(duration)
            ivVoiceWave.isSelected = false
            loading = false
            disposables.d()
            onPlayStopped()
            // With isOnlyStopUI true, resumeMedia is skipped and only the UI is reset.
            if (!isOnlyStopUI) {
                AudioVideoMutexHelper.getInstanceLazy().resumeMedia()
            }
        }

        override fun onPlayError() {

        }
    }

    /**
     * Runs after the property initialisers above, so disposables and audioPlayListener already
     * exist; it inflates the subclass layout into this view, then binds the children through
     * initViews.
     */
    init {
        View.inflate(context, layoutId, this)
        if (this.context is androidx.lifecycle.LifecycleOwner) {
            val lifecycleOwner = this.context as androidx.lifecycle.LifecycleOwner
            lifecycleOwner.lifecycle.a(this)
        }
        initViews()
    }

    /**
     * 创建 apng 动画
     */
    fun updateApngDrawable(isCurrent: Boolean) {
        // isCurrent true forces a new drawable from the current waveAPNG, which is how a subclass
        // applies a changed resource.
        if (isCurrent || apngDrawable == null) {
            apngDrawable = APNGDrawable.u(context, waveAPNG)
        }
    }

    /**
     * 点击按钮监听器
     */
    interface OnBtnPlayClickListener {
        /**
         * true: 播放
         * false： 停止播放
         *
         * @param isPlay
         */
        fun onPlayClick(isPlay: Boolean)
    }
}
