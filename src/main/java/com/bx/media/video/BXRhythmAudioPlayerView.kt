/*
 * Shows a voice clip's remaining seconds, a play/stop button and a rhythm animation, and is driven
 * by AudioManager through the IPlayerView callbacks. bindMedia stores the duration and url, builds
 * a tag from the view's hash code plus the url, and then either reattaches to the current session
 * or shows the idle state. togglePlay calls AudioManager.stop when this tag is current; otherwise
 * it starts the one-shot "to play" APNG and calls AudioManager.play. The APNG drawables load
 * lazily from assets unless they are set through the setters, and sizeType, read from XML, picks
 * the long or short assets and backgrounds.
 */
package com.bx.media.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bx.media.R
import com.velvatra.animation.FrameAnimationDrawable
import com.velvatra.animation.apng.APNGDrawable

class BXRhythmAudioPlayerView : FrameLayout, AudioManager.IPlayerView {
    private var durationView: TextView
    private var playImageView: ImageView
    private var rhythmImageView: ImageView
    /**
     * Clip length in milliseconds from bindMedia; onProgress counts down from this value, not from
     * the duration argument it receives.
     */
    private var duration: Long = 0
    private var url: String? = null
    /**
     * Key passed to AudioManager.isCurrentTag; it stays null until bindMedia runs.
     */
    var tagId: String? = null
        private set
    /**
     * Only SIZE_TYPE_LONG (1) selects the long assets; 0 and every other value fall to the short
     * ones.
     */
    private var sizeType = 0
    /**
     * Changing these resource ids does not refresh the icons already shown; each one takes effect
     * the next time that icon or rhythm state is set.
     */
    var playRes = R.drawable.media_rhythm_ic_play
    var stopRes = R.drawable.media_rhythm_ic_stop
    var rhythmLongState = R.drawable.media_rhythm_state_long
    var rhythmShortState = R.drawable.media_rhythm_state_short
    private var playDrawable: APNGDrawable? = null
    private var stopDrawable: APNGDrawable? = null
    private var rhythmDrawable: APNGDrawable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The one- and two-argument constructors delegate here. readAttributes must run here so that
     * sizeType is known before bindMedia or the lazy drawables choose assets.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.media_rhythm_audio_player_view, this)
        playImageView = findViewById(R.id.ivPlay)!!
        playImageView.setImageResource(stopRes)
        durationView = findViewById(R.id.tvDuration)!!
        rhythmImageView = findViewById(R.id.ivRhythm)!!
        readAttributes(attrs)
    }

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.media_rhythm_audio_player_view, this)
        playImageView = findViewById(R.id.ivPlay)!!
        playImageView.setImageResource(stopRes)
        durationView = findViewById(R.id.tvDuration)!!
        rhythmImageView = findViewById(R.id.ivRhythm)!!
        readAttributes(attrs)
    }

    /**
     * Replaces the lazily loaded default. The rhythm drawable gets no callback because it never
     * changes the button icon.
     */
    fun setRhythmApngDrawable(resource: String) {
        val drawable = APNGDrawable.fromAsset(context, resource)
        drawable.setLoopCount(0)
        setRhythmApngDrawable(drawable)
    }

    fun setRhythmApngDrawable(drawable: APNGDrawable?) {
        rhythmDrawable = drawable
    }

    fun setPlayApngDrawable(resource: String) {
        val drawable = APNGDrawable.fromAsset(context, resource)
        drawable.setLoopCount(0)
        setPlayApngDrawable(drawable)
    }

    /**
     * Existing callbacks are cleared first because animationCallback returns a new object on each
     * access, so callbacks would otherwise pile up. showStopState and togglePlay reset the loop
     * count to 1 before each start.
     */
    fun setPlayApngDrawable(drawable: APNGDrawable?) {
        playDrawable = drawable
        if (drawable != null) {
            drawable.clearAnimationCallbacks()
            drawable.registerAnimationCallback(animationCallback)
        }
    }

    fun setStopApngDrawable(resource: String) {
        val drawable = APNGDrawable.fromAsset(context, resource)
        drawable.setLoopCount(0)
        setStopApngDrawable(drawable)
    }

    fun setStopApngDrawable(drawable: APNGDrawable?) {
        stopDrawable = drawable
        if (drawable != null) {
            drawable.clearAnimationCallbacks()
            drawable.registerAnimationCallback(animationCallback)
        }
    }

    /**
     * Once a one-shot transition ends, this settles the icon: it shows playRes while this view's
     * tag is current and stopRes otherwise. The early return lets whichever transition finishes
     * last decide.
     */
    private val animationCallback: Animatable2Compat.AnimationCallback
        get() = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                if (playDrawable != null && playDrawable!!.isRunning
                        || stopDrawable != null && stopDrawable!!.isRunning) {
                    return
                }
                if (AudioManager.isCurrentTag(tagId)) {
                    playImageView.setImageResource(playRes)
                } else {
                    playImageView.setImageResource(stopRes)
                }
            }
        }
    /**
     * Cached after the first access, so a later change to sizeType does not swap the loaded
     * animation.
     */
    private val rhythmApngDrawable: APNGDrawable?
        get() {
            if (rhythmDrawable == null) {
                val drawable = APNGDrawable.fromAsset(context,
                        if (sizeType == SIZE_TYPE_LONG) "apng/media_rhythm_anim_long.png" else "apng/media_rhythm_anim_short.png")
                drawable.setLoopCount(0)
                rhythmDrawable = drawable
            }
            return rhythmDrawable
        }
    private val stateRhythmRes: Int
        private get() = if (sizeType == SIZE_TYPE_LONG) rhythmLongState else rhythmShortState
    /**
     * Loaded once with a loop count of 1 and wired to the shared callback on creation.
     */
    private val toPlayApngDrawable: APNGDrawable?
        private get() {
            if (playDrawable == null) {
                val drawable = APNGDrawable.fromAsset(context, "apng/media_rhythm_play.png")
                drawable.setLoopCount(1)
                playDrawable = drawable
                if (playDrawable != null) {
                    playDrawable!!.registerAnimationCallback(animationCallback)
                }
            }
            return playDrawable
        }
    private val toStopApngDrawable: APNGDrawable?
        private get() {
            if (stopDrawable == null) {
                val drawable = APNGDrawable.fromAsset(context, "apng/media_rhythm_stop.png")
                drawable.setLoopCount(1)
                stopDrawable = drawable
                if (stopDrawable != null) {
                    stopDrawable!!.registerAnimationCallback(animationCallback)
                }
            }
            return stopDrawable
        }

    /**
     * Refreshes the countdown first, then installs and starts the rhythm animation; start only
     * runs when the drawable is a FrameAnimationDrawable.
     */
    @SuppressLint("SetTextI18n")
    override fun onStart(progress: Long, duration: Long) {
        onProgress(progress, duration)
        rhythmImageView.setImageDrawable(rhythmApngDrawable)
        (rhythmApngDrawable as? FrameAnimationDrawable)?.start()
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Long, duration: Long) {
        // The duration parameter is shadowed and ignored. For example, a stored 5300 with progress
        // 1200 gives 4100, then 4.1 seconds, truncated to 4, shown as 04"; progress past the end
        // clamps to 00".
        var duration = this.duration - progress
        if (duration < 0) {
            duration = 0
        }
        val second = (duration / 1000f).toInt()
        durationView.text = String.format("%02d\"", second)
    }

    override fun onComplete() {
        showStopState()
    }

    /**
     * With null attrs, sizeType stays 0, so the short style is used; recycle sits in finally so it
     * also runs if reading fails.
     */
    fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BXRhythmAudioPlayerView)
        try {
            sizeType = typedArray.getInt(R.styleable.BXRhythmAudioPlayerView_sizeType, 0)
        } finally {
            typedArray.recycle()
        }
    }

    fun bindMedia(duration: Long, url: String?) {
        this.url = url
        // Hash code 12345 with url "a.aac" gives "12345a.aac". The same view rebound to the same
        // url gets the same tag, which lets it reattach; a null url appends "null".
        tagId = hashCode().toString() + url
        this.duration = duration
        if (sizeType == SIZE_TYPE_LONG) {
            setBackgroundResource(R.drawable.media_rhythm_bg_long)
        } else {
            setBackgroundResource(R.drawable.media_rhythm_bg_short)
        }
        if (AudioManager.isCurrentTag(tagId)) { //把播放器绑定到该 View，恢复进度回掉
            AudioManager.attachView(this)
            // The countdown uses the stored duration; the getDuration value passed here is not
            // used by onProgress.
            onStart(AudioManager.getCurrentPosition(), AudioManager.getDuration())
        } else {
            showStopState(false)
        }
    }

    /**
     * bindMedia passes false so that binding shows the static stopRes icon without playing the
     * stop transition. Both paths reset the text to the full duration and replace the rhythm
     * animation with the static state image.
     */
    fun showStopState(isAnimation: Boolean = true) {
        if (isAnimation) {
            val drawable: FrameAnimationDrawable? = toStopApngDrawable
            if (drawable != null) {
                playImageView.setImageDrawable(drawable)
                drawable.reset()
                drawable.setLoopCount(1)
                drawable.start()
            }
        } else {
            playImageView.setImageResource(stopRes)
        }
        onProgress(0, duration)
        rhythmImageView.setImageResource(stateRhythmRes)
        // Accessing this property loads the rhythm drawable if it is still absent, and then stops
        // it.
        rhythmApngDrawable?.stop()
    }

    /**
     * The "to play" transition starts before AudioManager.play. The callback later switches the
     * icon to playRes only if this tag has become current by the time the transition ends.
     */
    fun togglePlay() {
        if (AudioManager.isCurrentTag(tagId)) {
            AudioManager.stop()
        } else {
            val drawable: FrameAnimationDrawable? = toPlayApngDrawable
            if (drawable != null) {
                playImageView.setImageDrawable(drawable)
                drawable.reset()
                drawable.setLoopCount(1)
                drawable.start()
            }
            AudioManager.play(this, tagId, url)
        }
    }

    /**
     * After reattaching, the rhythm animation resumes only while this view's tag is still current.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val drawable = rhythmApngDrawable
        if (drawable != null && AudioManager.isCurrentTag(tagId)) {
            rhythmImageView.setImageDrawable(drawable)
            drawable.start()
        }
    }

    /**
     * Stops the rhythm animation while the view is off the window; onAttachedToWindow restarts it
     * if playback still belongs to this tag.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rhythmApngDrawable?.stop()
    }

    companion object {
        /**
         * 尺寸样式
         */
        const val SIZE_TYPE_LONG = 1
}
}
