/*
 * Plays a timed guide animation that invites a viewer to send a reward, and reports its clicks and
 * exit to the host. Playback starts from bind, which loads the image and, once it arrives, reveals
 * the view, fills in the gift data and starts one shared animator set. Every animator is built
 * once in setupAnimators and reused on each run, so resetViews must return the views to their
 * start state before the next run. A click on the reward area starts the countdown view, and the
 * close button or the end of that countdown runs the exit slide. The exit slide then hides the
 * view and calls outAnimFinishBlock.
 */
package com.ixrovio.live.liveroom.giftcontainer.smilereward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.math.max
import kotlin.math.min

/**
 * 笑脸打赏动画View
 * 动画时序：
 * T+0ms    : 遮罩淡出 + 边框淡入 + 头像淡入
 * T+300ms  : 笑脸照片图标、笑脸图标弹出
 * T+1200ms : 边框、笑脸照片图标、笑脸图标淡出 + 头像缩小并飞向锚点 + 奖励容器弹出
 * T+1400ms : 礼物图标弹出 + 进度条启动
 * T+1800ms : 笑脸和关闭按钮弹出 + 文案打字
 */
class SmileRewardGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Host callbacks. The click listeners built in setupClickListeners read them at click time, so
     * they can be set before or after bind.
     */
    internal var smileRewardListener: OnClickListener? = null
    internal var closeClickListener: OnClickListener? = null
    /**
     * Current guide data. It is null until bind, and every method reading it does nothing or falls
     * back to empty text while it is null.
     */
    private var rewardGuide: RewardGuide? = null
    internal var outAnimFinishBlock: (() -> Unit)? = null
    private var showCloseIcon: Boolean = false

    /**
     * Each set is recreated on every run and kept here so that stopAnimations and
     * onDetachedFromWindow can cancel whichever one is running.
     */
    private var mainAnimSet: AnimatorSet? = null
    private var exitAnimSet: AnimatorSet? = null
    private var clickPulseSet: AnimatorSet? = null
    private var textTypeAnim: ValueAnimator? = null
    private var progressAnim: ValueAnimator? = null
    private var splashFadeAnim: ObjectAnimator? = null
    private var rahmenFadeInAnim: ObjectAnimator? = null
    private var rahmenFadeOutAnim: ObjectAnimator? = null
    private var avatarFadeInAnim: ObjectAnimator? = null
    private var avatarScaleXAnim: ValueAnimator? = null
    private var avatarScaleYAnim: ValueAnimator? = null
    private var avatarPathAnim: ValueAnimator? = null
    private var smilePhotoScaleXAnim: ObjectAnimator? = null
    private var smilePhotoScaleYAnim: ObjectAnimator? = null
    private var smilePhotoFadeAnim: ObjectAnimator? = null
    private var smileIconScaleXAnim: ObjectAnimator? = null
    private var smileIconScaleYAnim: ObjectAnimator? = null
    private var smileIconFadeAnim: ObjectAnimator? = null
    private var smilingFaceScaleXAnim: ObjectAnimator? = null
    private var smilingFaceScaleYAnim: ObjectAnimator?= null
    private var closeIconScaleXAnim: ObjectAnimator?= null
    private var closeIconScaleYAnim: ObjectAnimator?= null
    private var rewardContainerScaleXAnim: ObjectAnimator? = null
    private var rewardContainerScaleYAnim: ObjectAnimator? = null
    private var giftImgScaleXAnim: ObjectAnimator? = null
    private var giftImgScaleYAnim: ObjectAnimator? = null
    private var bottomTipFadeAnim: ObjectAnimator? = null
    private var bottomTipSlideAnim: ObjectAnimator? = null

    /**
     * The distance the bottom tip slides down during the exit animation.
     */
    private val slideDistance = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100).toFloat()
    private val disposables = CompositeDisposable()
    /**
     * iconHeight and rewardHeight only feed the flight path offsets in buildFlightPath.
     */
    private val iconHeight = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_40)
    private val rewardHeight = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_268)
    /**
     * Reused by the avatar path update listener on every frame instead of being allocated per
     * frame, and shared with buildFlightPath, which loads the path into pathMeasure.
     */
    private val posTanBuffer = FloatArray(2)
    private val pathMeasure = PathMeasure()

    /**
     * The layout must be inflated first, because the setup calls below all look up child views
     * with requireViewById and would throw otherwise.
     */
    init {
        View.inflate(context, R.layout.live_smile_reward_layout, this)
        setupClickListeners()
        setupAnimators()
        scaleProgressBitmap()
    }

    /**
     * Nothing becomes visible here. The view is shown and animated only from the success callback
     * of the image load, so a failed or empty load leaves it hidden. The subscription goes into
     * disposables so that detaching cancels a load still in flight.
     */
    fun bind(rewardGuide: RewardGuide, showCloseIcon: Boolean) {
        this.showCloseIcon = showCloseIcon
        this.rewardGuide = rewardGuide
        requireViewById<YppImageView>(R.id.ivCloseIcon).visibleOrGone(showCloseIcon)
        addDisposable(
            (ImageLoaderNew.loadDrawable(rewardGuide.imgUrl)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    // The callback proceeds only when the load reports success and actually
                    // delivers a drawable.
                    override fun onResult(z: Boolean, obj: Drawable?) {
                        if (z && obj != null) {
                            avatarLoadedCallback(obj)
                        }
                    }
                }))
        )
    }

    fun setOutAnimFinishBlock(block: () -> Unit) {
        this.outAnimFinishBlock = block
    }

    fun setSmileRewardListener(listener: OnClickListener) {
        this.smileRewardListener = listener
    }

    fun setCloseClickListener(listener: OnClickListener) {
        this.closeClickListener = listener
    }

    /**
     * Cancels every running set, then resetViews hides the view and restores the start values, so
     * a later bind starts from a clean state.
     */
    fun stopAnimations() {
        clickPulseSet?.cancel()
        exitAnimSet?.cancel()
        mainAnimSet?.cancel()
        requireViewById<RewardCountDownView>(R.id.rewardCountDown)?.reset()
        resetViews()
    }

    /**
     * Every animator here starts at once inside one set and is staged only by its startDelay. A
     * view that should appear later is reset to alpha 0 and made opaque by its own start listener.
     */
    private fun setupAnimators() {
        val sd = slideDistance

        // playClickPulse replaces this instance on every click, so this one only serves the cancel
        // calls made before the first click.
        clickPulseSet = AnimatorSet().apply { duration = 100 }

        // These two have no duration of their own. playExitAnimation sets 400 ms on the set, and
        // an AnimatorSet applies its duration to all of its children.
        bottomTipFadeAnim = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.bottomTip), "alpha", 1f, 0f)
        bottomTipSlideAnim = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.bottomTip), "translationY", 0f, sd)

        splashFadeAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSplash), "alpha", 0.7f, 0f).apply { duration = 500 }

        rahmenFadeInAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivRahmen), "alpha", 0f, 1f).apply { duration = 200 }
        // No duration is set, so the animator default of 300 ms applies, starting after the 1200
        // ms delay.
        rahmenFadeOutAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivRahmen), "alpha", 1f, 0f).apply { startDelay = 1200 }

        avatarFadeInAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivAvatar), "alpha", 0f, 1f).apply { duration = 200 }
        // The avatar shrinks during the same 1200 to 1650 ms window in which avatarPathAnim moves
        // it, so it lands small on the anchor.
        avatarScaleXAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivAvatar), "scaleX", 1f, 0.14925373f).apply { startDelay = 1200; duration = 450 }
        avatarScaleYAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivAvatar), "scaleY", 1f, 0.14925373f).apply { startDelay = 1200; duration = 450 }
        // Its animated value is a distance along the flight path, not a fraction. buildFlightPath
        // replaces the 0 to 1 range with 0 to the path length before each run.
        avatarPathAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                // This and the later isAttachedToWindow checks stop callbacks from touching child
                // views while the view is not attached to a window.
                if (!isAttachedToWindow) return@addUpdateListener
                val value = it.animatedValue as Float
                pathMeasure.getPosTan(value, posTanBuffer, null)
                requireViewById<YppImageView>(R.id.ivAvatar).translationX = posTanBuffer[0]
                requireViewById<YppImageView>(R.id.ivAvatar).translationY = posTanBuffer[1]
            }
            addListener(object : AnimatorListenerAdapter() {
                // At the end of the flight the static anchor copy takes over and the moving avatar
                // hides. Both hold the same drawable, so the swap cannot be seen.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isAttachedToWindow) return
                    requireViewById<YppImageView>(R.id.ivAnchorView).alpha = 1f
                    requireViewById<YppImageView>(R.id.ivAvatar).alpha = 0f
                }
            })
            duration = 450
            startDelay = 1200
        }

        // The three keyframes give a pop: the icon grows from 0 past full size to 1.06, then
        // settles at 1.
        smilePhotoScaleXAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmilePhotoIcon), "scaleX", 0f, 1.06f, 1f).apply {
            duration = 400
            startDelay = 300
            // The icon becomes opaque only when this animator starts, so it stays invisible
            // through its startDelay instead of showing at scale 0.
            addListener(object : AnimatorListenerAdapter() { override fun onAnimationStart(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<YppImageView>(R.id.ivSmilePhotoIcon).alpha = 1f } })
        }
        smilePhotoScaleYAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmilePhotoIcon), "scaleY", 0f, 1.06f, 1f).apply { startDelay = 300; duration = 400 }
        smilePhotoFadeAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmilePhotoIcon), "alpha", 1f, 0f).apply { startDelay = 1200; duration = 200 }

        smileIconScaleXAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmileIcon), "scaleX", 0f, 1.06f, 1f).apply {
            startDelay = 300
            duration = 400
            addListener(object : AnimatorListenerAdapter() { override fun onAnimationStart(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<YppImageView>(R.id.ivSmileIcon).alpha = 1f } })
        }
        smileIconScaleYAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmileIcon), "scaleY", 0f, 1.06f, 1f).apply { duration = 400; startDelay = 300 }
        smileIconFadeAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmileIcon), "alpha", 1f, 0f).apply { startDelay = 1200; duration = 200 }

        smilingFaceScaleXAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmilingFace), "scaleX", 0f, 1.1f, 1f).apply {
            duration = 400
            startDelay = 1800
            addListener(object : AnimatorListenerAdapter() { override fun onAnimationStart(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<YppImageView>(R.id.ivSmilingFace).alpha = 1f } })
        }
        smilingFaceScaleYAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivSmilingFace), "scaleY", 0f, 1.1f, 1f).apply { duration = 400; startDelay = 1800}
        // The close icon animators join the main set only when showCloseIcon is true, so a hidden
        // close icon is never scaled.
        closeIconScaleXAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivCloseIcon), "scaleX", 0f, 1.1f, 1f).apply { duration = 400; startDelay = 1800
            addListener(object : AnimatorListenerAdapter() { override fun onAnimationStart(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<YppImageView>(R.id.ivCloseIcon).alpha = 1f } })
        }
        closeIconScaleYAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivCloseIcon), "scaleY", 0f, 1.1f, 1f).apply { duration = 400; startDelay = 1800 }

        giftImgScaleXAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivGiftImg), "scaleX", 0f, 1.06f, 1f).apply {
            duration = 500
            startDelay = 1400
            addListener(object : AnimatorListenerAdapter() { override fun onAnimationStart(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<YppImageView>(R.id.ivGiftImg).alpha = 1f } })
        }
        giftImgScaleYAnim = ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.ivGiftImg), "scaleY", 0f, 1.06f, 1f).apply { duration = 500; startDelay = 1400 }

        rewardContainerScaleXAnim = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.clRewardContainer), "scaleX", 0f, 1.06f, 1f).apply {
            duration = 500
            startDelay = 1200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<ConstraintLayout>(R.id.clRewardContainer).alpha = 1f }
                // The countdown starts when the reward container has finished popping in. Its
                // finish listener, set in setupClickListeners, then triggers the exit.
                override fun onAnimationEnd(animation: Animator) { if (!isAttachedToWindow) return; requireViewById<RewardCountDownView>(R.id.rewardCountDown)?.startCountDown() }
            })
        }
        rewardContainerScaleYAnim = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.clRewardContainer), "scaleY", 0f, 1.06f, 1f).apply { duration = 500; startDelay = 1200 }

        progressAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 1400
            duration = 400
            addUpdateListener {
                if (!isAttachedToWindow) return@addUpdateListener
                // Passes the 0 to 1 progress straight to the custom progress view on every frame.
                requireViewById<SmileProgressView>(R.id.ivSmileRewardBg).setProgress(it.animatedValue as Float)
            }
        }

        // The range 0 to 0 is a placeholder. playMainAnimation sets 0 to text length plus 1 before
        // each run, and updateContentText turns each value into a count of revealed characters.
        textTypeAnim = ValueAnimator.ofInt(0, 0).apply {
            duration = 900
            startDelay = 1800
            addUpdateListener {
                if (!isAttachedToWindow) return@addUpdateListener
                updateContentText(it)
            }
        }
    }

    /**
     * A property lambda rather than a method. It is initialised after the init block runs, so it
     * can only be used once construction is done, which holds because it is only invoked from the
     * load callback in bind.
     */
    private val avatarLoadedCallback = { drawable: Drawable ->
        visibleOrGone(true)
        applyAvatar(drawable)
        playMainAnimation()
        Unit
    }

    /**
     * The same drawable goes to both the moving avatar and the static anchor, which the end of the
     * avatar flight relies on. The tracking call fires once per successful load, not per click.
     */
    private fun applyAvatar(drawable: Drawable) {
        rewardGuide?.let { guide ->
            requireViewById<YppImageView>(R.id.ivGiftImg).load(guide.rewardGift?.giftImg)
            requireViewById<IconFontDrawableView>(R.id.giftDiamond).setContentText((guide.rewardGift?.giftPrice).orEmpty())
            requireViewById<YppImageView>(R.id.ivAvatar).setImageDrawable(drawable)
            requireViewById<YppImageView>(R.id.ivAnchorView).setImageDrawable(drawable)
            LiveTraceUtil.trackCloseDialog(guide.guideDepict.orEmpty(), showCloseIcon.select("1", "0"))
        }
    }

    /**
     * Any earlier run is cancelled and the countdown reset before a new set is built, so a
     * repeated bind restarts the animation rather than stacking a second one.
     */
    private fun playMainAnimation() {
        rewardGuide?.let { guide ->
            mainAnimSet?.cancel()
            requireViewById<RewardCountDownView>(R.id.rewardCountDown)?.reset()
            mainAnimSet = AnimatorSet()
            val contentText = guide.guideDepict.orEmpty()
            // The path is rebuilt on every run because it depends on where the avatar and anchor
            // sit in the window at that moment.
            buildFlightPath()
            textTypeAnim?.setIntValues(0, contentText.length + 1)
            // Every animator is played together, so all start at once and the header timeline
            // comes only from each one's startDelay. The close icon pops in only when
            // showCloseIcon is set.
            val together = mutableListOf<Animator?>(
                splashFadeAnim,
                rahmenFadeInAnim,
                rahmenFadeOutAnim,
                avatarFadeInAnim,
                avatarScaleXAnim,
                avatarScaleYAnim,
                avatarPathAnim,
                smilePhotoScaleXAnim,
                smilePhotoScaleYAnim,
                smilePhotoFadeAnim,
                smileIconScaleXAnim,
                smileIconScaleYAnim,
                smileIconFadeAnim,
                smilingFaceScaleXAnim,
                smilingFaceScaleYAnim,
                rewardContainerScaleXAnim,
                rewardContainerScaleYAnim,
                giftImgScaleXAnim,
                giftImgScaleYAnim,
                textTypeAnim,
                progressAnim
            )
            if (showCloseIcon) {
                together.add(closeIconScaleXAnim)
                together.add(closeIconScaleYAnim)
            }
            mainAnimSet?.playTogether(together.filterNotNull())
            mainAnimSet?.start()
        }
    }


    /**
     * Builds the avatar's route in translation space, starting at its own position. The quadratic
     * control point (dx/2, 0) makes the avatar leave horizontally and then curve toward the
     * target. For example, with the avatar at x 100, y 800, the anchor at x 300, y 200, a
     * rewardHeight of 200 and an iconHeight of 40: dx = -((100 - 300) + (100 - 20)) = 120 and dy =
     * 200 - 800 + (20 - 100) = -680.
     */
    private fun buildFlightPath() {
        val avatarLocation = IntArray(2)
        requireViewById<YppImageView>(R.id.ivAvatar).getLocationInWindow(avatarLocation)
        val anchorLocation = IntArray(2)
        requireViewById<YppImageView>(R.id.ivAnchorView).getLocationInWindow(anchorLocation)
        // rewardHeight / 2 and iconHeight / 2 use integer division here, so odd sizes lose half a
        // pixel. In dy the icon half is a float division.
        val dx = -((avatarLocation[0] - anchorLocation[0]).toFloat() + (rewardHeight / 2 - iconHeight / 2))
        val dy = (anchorLocation[1] - avatarLocation[1] + (iconHeight / 2f - rewardHeight / 2)).toFloat()
        val path = Path().apply {
            moveTo(0f, 0f)
            quadTo(dx / 2, 0f, dx, dy)
        }
        pathMeasure.setPath(path, false)
        // After this the avatar animator's value is a distance in pixels along the path, which is
        // the unit that getPosTan expects.
        avatarPathAnim?.setFloatValues(0f, pathMeasure.length)
    }

    /**
     * The TextView always holds the whole string, with the unrevealed tail painted transparent, so
     * its measured size stays fixed while the text types out. For example, with the text "Hi!" the
     * animator runs 0 to 4, and min(3, max(1, v)) maps 0 to 1 and 4 to 3, so at least one
     * character always shows and the index never exceeds the length.
     */
    private fun updateContentText(anim: ValueAnimator) {
        val text = rewardGuide?.guideDepict.orEmpty()
        if (text.isEmpty()) return
        val index = min(text.length, max(1, anim.animatedValue as Int))
        val textView = requireViewById<TextView>(R.id.tvSmileRewardContent)
        textView.text = (SpanUtils().apply {
            // The colour int -1 has all bits set, which is opaque white.
            append(text.substring(0, index)).setForegroundColor(-1)
            if (index < text.length) {
                append(text.substring(index)).setForegroundColor(Color.TRANSPARENT)
            }
        }).create()
    }

    /**
     * Decodes the progress background once and scales it with a matrix to the two dimension sizes,
     * with filtering on. Each axis gets its own factor, so the aspect ratio is not kept.
     */
    private fun scaleProgressBitmap() {
        val originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.live_smile_reward_bg)
        val originalWidth = originalBitmap.width
        val originalHeight = originalBitmap.height
        val newWidth = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_292)
        val newHeight = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_36)
        val scaleX = newWidth.toFloat() / originalWidth
        val scaleY = newHeight.toFloat() / originalHeight
        val matrix = Matrix().apply { postScale(scaleX, scaleY) }
        val scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true)
        requireViewById<SmileProgressView>(R.id.ivSmileRewardBg).setProgressBitmap(scaledBitmap)
    }

    private fun setupClickListeners() {
        // Tapping the reward area starts the countdown straight away, plays the press pulse,
        // notifies the host and records the tap.
        requireViewById<ConstraintLayout>(R.id.clRewardView).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                requireViewById<RewardCountDownView>(R.id.rewardCountDown).startCountDown()
                playClickPulse()
                smileRewardListener?.onClick(v)
                LiveTraceUtil.trackContent(rewardGuide?.guideDepict.orEmpty())
                AutoTrackerHelper.onViewClick(v)
            }
        })
        // When the countdown finishes, whether started by the reward container or by a tap, the
        // exit animation runs.
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun onFinish() {
                if (!isAttachedToWindow) return
                playExitAnimation()
            }
        })
        // Closing stops the main set and the countdown first, so neither can trigger a second
        // exit, and then slides the bottom tip out.
        requireViewById<YppImageView>(R.id.ivCloseIcon).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                closeClickListener?.onClick(v)
                mainAnimSet?.cancel()
                requireViewById<RewardCountDownView>(R.id.rewardCountDown)?.reset()
                playExitAnimation()
                LiveTraceUtil.trackContentClick(rewardGuide?.guideDepict.orEmpty())
                AutoTrackerHelper.onViewClick(v)
            }
        })
    }

    /**
     * Returns early while an exit is already running, so a close tap and the countdown finishing
     * together produce one exit and one finish callback. The bottom tip animators are shared with
     * earlier runs, and resetViews restores their start values afterwards.
     */
    private fun playExitAnimation() {
        if (exitAnimSet?.isRunning == true) return
        exitAnimSet = AnimatorSet()
        exitAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!isAttachedToWindow) return
                // Hides and resets the view before notifying the host, so the host sees it already
                // in its start state.
                resetViews()
                outAnimFinishBlock?.invoke()
            }
        })
        exitAnimSet?.duration = 400
        exitAnimSet?.playTogether(listOfNotNull(bottomTipFadeAnim, bottomTipSlideAnim))
        exitAnimSet?.start()
    }

    /**
     * A new set is built on every tap. With no duration set, the default animator duration
     * applies, and the scale dips to 0.8 and comes back to 1.
     */
    private fun playClickPulse() {
        clickPulseSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.clRewardView), "scaleX", 1f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.clRewardView), "scaleY", 1f, 0.8f, 1f)
        clickPulseSet?.playTogether(scaleX, scaleY)
        clickPulseSet?.start()
    }

    /**
     * Restores every value the animators change, except the smile photo and smile icon, whose
     * start listeners make them opaque again on the next run. The view itself is hidden.
     */
    private fun resetViews() {
        visibleOrGone(false)
        requireViewById<ConstraintLayout>(R.id.bottomTip).translationY = 0f
        requireViewById<ConstraintLayout>(R.id.bottomTip).alpha = 1f
        requireViewById<SmileProgressView>(R.id.ivSmileRewardBg).reset()
        requireViewById<TextView>(R.id.tvSmileRewardContent).text = ""
        requireViewById<ConstraintLayout>(R.id.clRewardContainer).alpha = 0f
        requireViewById<YppImageView>(R.id.ivGiftImg).alpha = 0f
        requireViewById<YppImageView>(R.id.ivCloseIcon).alpha = 0f
        requireViewById<YppImageView>(R.id.ivSmilingFace).alpha = 0f
        requireViewById<YppImageView>(R.id.ivAnchorView).alpha = 0f
        requireViewById<YppImageView>(R.id.ivAvatar).apply {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
            translationX = 0f
            translationY = 0f
        }
    }

    /**
     * Returns its argument so that a subscription can be created and registered in a single
     * expression.
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    /**
     * Releases everything tied to the window. clear disposes the pending image load but keeps the
     * container usable, so a later bind on the same view can still add to it. Of the host
     * callbacks, only outAnimFinishBlock and smileRewardListener are dropped here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses findViewById with a null check, so a missing countdown view is skipped here instead
        // of throwing.
        findViewById<RewardCountDownView?>(R.id.rewardCountDown)?.reset()
        clickPulseSet?.cancel()
        clickPulseSet = null
        mainAnimSet?.cancel()
        mainAnimSet = null
        exitAnimSet?.cancel()
        exitAnimSet = null
        disposables.clear()
        outAnimFinishBlock = null
        smileRewardListener = null
    }

}
