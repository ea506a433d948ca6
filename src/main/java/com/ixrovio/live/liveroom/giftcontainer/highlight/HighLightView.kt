/*
 * Shows one gift highlight banner at a time: it binds a GiftHighLightMessage's gift image, diamond
 * count, background and optional meteor effect, springs the whole view in, and starts a countdown
 * whose end plays an exit animation that hides the view. Two flags, isShowing and isAnimating,
 * decide whether showHighLight springs the whole view in, slides in only the inner frame, or parks
 * the message in the single pendingMessage slot, where a newer message overwrites an older one.
 * Animator end callbacks call checkNextHighLight to replay the parked message. Detaching or
 * release() cancels every animator and posted callback and drops the parked message.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.GiftHighLightMessage
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream

class HighLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    // Animation related properties
    private var slideInAnimator: AnimatorSet? = null
    /**
     * Reused for every inner-frame slide-in; slideInHighLight swaps its children and listener on
     * each call.
     */
    private var highLightAnimator: AnimatorSet? = null
    /**
     * Its listener is attached once in initAnimators, while playExitAnimation rebuilds its
     * children on each exit.
     */
    private var exitAnimator: AnimatorSet? = null
    /**
     * Fixed 100 ms duration for the tap pulse on giftRight.
     */
    private var clickAnimator: AnimatorSet? = null

    // Listeners and callbacks
    private var guideShowListener: OnGuideShowListener? = null
    private var viewProgressClickListener: OnClickListener? = null
    private var dismissListener: OnDismissListener? = null

    // State flags
    private var isAnimating = false
    /**
     * True from the first showHighLight until the exit animation starts; while isAnimating is
     * true, showHighLight only parks the message.
     */
    private var isShowing = false

    // Pending message handling
    private var pendingMessage: GiftHighLightMessage? = null

    // Highlight background loading
    private var disposable: Disposable? = null
    /**
     * Created on first use, which is the first SVGA background, and built with the
     * EnvironmentService context rather than this view's context.
     */
    private val parser: Lazy<SVGAParser> = lazy {
        SVGAParser(EnvironmentService.getInstance().getContext())
    }

    // Handler and runnables
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted 1500 ms after a whole-view slide-in starts, and removed by cancelAnimations if it has
     * not run yet.
     */
    private val guideShowRunnable = Runnable {
        guideShowListener?.onGuideShow(true)
    }

    /**
     * Reads currentMessage when it runs, not when it was posted, so a rebind within the 180 ms
     * delay uses the newer message's type; types 1 and 2 pick different assets, and the effect is
     * shown only if parsing yields an entity.
     */
    private val meteorRunnable = {
        val path = when (currentMessage?.show?.animationType) {
            1 -> "highlight_meteor_old.svga"
            2 -> "highlight_meteor_new.svga"
            else -> ""
        }
        EffectHelper.parseSVGA(path) {
            it?.let {
                EffectHelper.showSVGA(it, requireViewById<SVGAImageView>(R.id.iVMeteorSpecial))
            }
        }
    }

    // Message binding

    private var currentMessage: GiftHighLightMessage? = null

    /**
     * Interface for guide show listener
     */
    interface OnGuideShowListener {
        fun onGuideShow(show: Boolean)
    }

    /**
     * Interface for dismiss listener
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {}

    /**
     * inflate must run first because both init helpers look up child views by id.
     */
    init {
        inflate(context, R.layout.live_highlight_view, this)
        initAnimators()
        initClickListeners()
    }

    private fun initClickListeners() {
        // When the countdown finishes, the exit starts; isAnimating is set first so messages
        // arriving during the exit are parked.
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).setCountDownListener(
            object : RewardCountDownView.OnFinishCountDown {
                override fun onFinish() {
                    // A finish that fires after the view has been detached is ignored.
                    if (!isAttachedToWindow) return
                    isAnimating = true
                    playExitAnimation()
                }
            }
        )

        // A tap restarts a shorter 5 s countdown, pulses giftRight's scale 1 → 0.8 → 1, switches
        // the label to the combo image and forwards the click.
        requireViewById<ConstraintLayout>(R.id.giftRight).setOnClickListener {
            restartCountdown()
            clickAnimator?.playTogether(
                ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.giftRight), "scaleX", 1f, 0.8f, 1f),
                ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.giftRight), "scaleY", 1f, 0.8f, 1f)
            )
            clickAnimator?.start()
            setComboLabelImage(true)
            viewProgressClickListener?.onClick(it)
        }
    }
    private fun initAnimators() {
        // Initialize slide in animator
        slideInAnimator = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The slide-in has settled, so a message parked during it is replayed now.
                    isAnimating = false
                    checkNextHighLight()
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                    if (isShowing) {
                        // isShowing is already true on the first show, because showHighLight sets
                        // it before springIn.
                        handler.postDelayed(guideShowRunnable, 1500)
                    }
                }
            })
        }

        // Listeners for this set are attached in slideInHighLight, not here.
        highLightAnimator = AnimatorSet()

        exitAnimator = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Clearing isShowing here and disabling the tap target stop a tap from
                    // restarting the countdown mid-exit.
                    guideShowListener?.onGuideShow(false)
                    isShowing = false
                    requireViewById<ConstraintLayout>(R.id.giftRight).isClickable = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    // If isShowing has flipped back to true by the time the exit ends, the banner
                    // is left as it is and no dismiss is reported.
                    if (!isShowing) {
                        requireViewById<ConstraintLayout>(R.id.giftRight).isClickable = true
                        isAnimating = false
                        stopEffects()
                        this@HighLightView.visibleOrGone(false)
                        dismissListener?.onDismiss()
                        // Passing true makes the parked message go through showHighLight, so the
                        // now hidden view springs in again instead of sliding only its inner
                        // frame.
                        checkNextHighLight(true)
                    }
                }
            })
        }

        clickAnimator = AnimatorSet().apply {
            duration = 100
        }
    }

    /**
     * Set the click listener for view progress
     */
    fun setOnViewProgressClickListener(onClickListener: OnClickListener) {
        this.viewProgressClickListener = onClickListener
    }


    /**
     * Set the guide show listener
     */
    fun setOnGuideShowListener(onGuideShowListener: OnGuideShowListener) {
        this.guideShowListener = onGuideShowListener
    }

    /**
     * Set the dismiss listener
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.dismissListener = onDismissListener
    }


    /**
     * Three cases: while animating, the message is parked; when already visible, only the inner
     * frame slides in with new content; otherwise the view is reset and bound, and the whole view
     * springs in.
     */
    fun showHighLight(highlightMessage: GiftHighLightMessage) {
        if (isAnimating) {
            pendingMessage = highlightMessage
            return
        }

        if (isShowing) {
            slideInHighLight(highlightMessage)
        } else {
            visibility = View.VISIBLE
            isShowing = true
            // resetState undoes the previous exit animation and moves the view 328 dp to the right
            // before springIn moves it back.
            resetState()
            bindMessage(highlightMessage)
            springIn()
        }
    }

    private fun springIn() {
        // Stage one moves from the current offset (328 dp after resetState) to 0 with the default
        // ObjectAnimator duration; stage two animates toward 10 dp over 1200 ms with the custom
        // interpolator.
        val translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f)
        val springAnimator = ObjectAnimator.ofFloat(this, "translationX", LuxScreenUtil.dp2pxFloat(10f))
            .apply {
                interpolator = HighLightSpringInterpolator()
                duration = 1200
            }

        slideInAnimator?.apply {
            playSequentially(translationXAnimator, springAnimator)
            start()
        }
    }


    /**
     * The new content is bound before the frame jumps 316 dp to the right, so it slides in already
     * showing the new message; the two-stage motion mirrors springIn but moves only
     * flHighLightAnim.
     */
    private fun slideInHighLight(message: GiftHighLightMessage) {
        bindMessage(message)

        requireViewById<FrameLayout>(R.id.flHighLightAnim).translationX = LuxScreenUtil.dp2pxFloat(316F)

        val translationAnimator = ObjectAnimator.ofFloat(
            requireViewById<FrameLayout>(R.id.flHighLightAnim),
            "translationX",
            0f
        )

        val springAnimator = ObjectAnimator.ofFloat(
            requireViewById<FrameLayout>(R.id.flHighLightAnim),
            "translationX",
            LuxScreenUtil.dp2pxFloat(10F)
        ).apply {
            interpolator = HighLightSpringInterpolator()
            duration = 1200
        }

        // The animator set is reused, so old listeners must go; otherwise each slide-in would
        // stack another listener and checkNextHighLight would run once per stacked listener.
        highLightAnimator?.removeAllListeners()
        highLightAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                checkNextHighLight()
            }
        })

        highLightAnimator?.apply {
            playSequentially(translationAnimator, springAnimator)
            start()
        }
    }

    /**
     * first is true only from the exit animator's end, where the view is hidden; from the slide-in
     * ends the banner is still visible. The slot is cleared after dispatch.
     */
    private fun checkNextHighLight(first: Boolean = false) {
        pendingMessage?.let { message ->
            first.select(
                {
                    showHighLight(message)
                },
                {
                    slideInHighLight(message)
                }
            )
            pendingMessage = null
        }
    }

    /**
     * Every bind resets the label to the reward image, reloads the gift image and background,
     * posts the meteor effect if one is requested, and restarts the countdown at 10 s.
     */
    private fun bindMessage(message: GiftHighLightMessage?) {
        currentMessage = message

        setComboLabelImage(false)

        requireViewById<YppImageView>(R.id.ivGiftImg).load(message?.giftHighLightInfo?.path)

        // A missing diamond value is formatted as 0, and spaces are stripped from the formatted
        // text.
        val giftDiamondText = ConvertUtils.formatNumber(
            message?.giftHighLightInfo?.diamond ?: 0,
            "0"
        ).replace(" ", "")

        requireViewById<IconFontDrawableView>(R.id.giftDiamond).setContentText(giftDiamondText)

        loadHighLightImage(message)

        // A null type counts as 0, so no meteor is posted.
        if ((message?.show?.animationType ?: 0) > 0) {
            // Posting through handler lets cancelAnimations drop the meteor if the view is torn
            // down within 180 ms.
            handler.postDelayed({ meteorRunnable() }, 180)
        }

        requireViewById<RewardCountDownView>(R.id.rewardCountDown)
            .setCountdownTime(10000)
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).startCountDown()
    }

    /**
     * The old background is cleared and any pending PNG load disposed first, so a slow load for an
     * earlier message cannot overwrite the new one.
     */
    private fun loadHighLightImage(message: GiftHighLightMessage?) {
        val highLightUrl = message?.show?.path ?: ""
        clearHighLightBg()
        disposable?.dispose()

        // A null message or any type other than PNG and SVGA leaves the background empty.
        when (message?.show?.highlightImageType()) {
            GiftHighLightMessage.HighLightImageType.PNG -> {
                disposable = ImageLoaderNew.loadDrawable(highLightUrl, false).subscribe { drawable ->
                    requireViewById<SVGAImageView>(R.id.ivHighlightBg).setImageDrawable(drawable)
                }
            }
            GiftHighLightMessage.HighLightImageType.SVGA -> {
                // For SVGA, show.path is opened as a local file, not fetched as a URL.
                val file = File(highLightUrl)
                getParser().decodeFromInputStream(
                    FileInputStream(file),
                    file.name,
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            EffectHelper.showSVGA(
                                videoItem,
                                requireViewById<SVGAImageView>(R.id.ivHighlightBg)
                            )
                        }

                        override fun onError() {
                            // Parse errors are ignored
                        }
                    },
                    true
                )
            }
            else -> { }
        }
    }

    private fun clearHighLightBg() {
        requireViewById<SVGAImageView>(R.id.ivHighlightBg).stopAnimation()
        requireViewById<SVGAImageView>(R.id.ivHighlightBg).setImageDrawable(null)
    }

    /**
     * True only after a tap on giftRight; every bindMessage sets it back to false.
     */
    private fun setComboLabelImage(showComboLabel: Boolean) {
        requireViewById<ImageView>(R.id.ivComboLabel).setImageResource(
            if (showComboLabel) R.drawable.live_highlight_combo_label
            else R.drawable.live_highlight_reward_label
        )
    }

    /**
     * Three sequential phases: the frame slides 316 dp right over 500 ms; the image, diamond and
     * label then fade out and drop 6 dp together (the set takes 200 ms, its longest child);
     * finally the countdown fades and shrinks to 0.8 over 350 ms, about 1050 ms in all.
     */
    private fun playExitAnimation() {
        val movedX = ObjectAnimator.ofFloat(
            requireViewById<FrameLayout>(R.id.flHighLightAnim),
            "translationX",
            LuxScreenUtil.dp2pxFloat(316F)
        ).apply {
            duration = 500
        }

        val ivGiftImgAlpha = ObjectAnimator.ofFloat(
            requireViewById<YppImageView>(R.id.ivGiftImg),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 200
        }

        val ivGiftImgTranslationY = ObjectAnimator.ofFloat(
            requireViewById<YppImageView>(R.id.ivGiftImg),
            "translationY",
            0f,
            LuxScreenUtil.dp2pxFloat(6F)
        ).apply {
            duration = 200
        }


        val giftDiamondAlpha = ObjectAnimator.ofFloat(
            requireViewById<IconFontDrawableView>(R.id.giftDiamond),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 200
        }

        val giftDiamondTranslationY = ObjectAnimator.ofFloat(
            requireViewById<IconFontDrawableView>(R.id.giftDiamond),
            "translationY",
            0f,
            LuxScreenUtil.dp2pxFloat(6F)
        ).apply {
            duration = 200
        }

        val ivComboLabelAlpha = ObjectAnimator.ofFloat(
            requireViewById<ImageView>(R.id.ivComboLabel),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 150
        }

        val ivComboLabelTranslationY = ObjectAnimator.ofFloat(
            requireViewById<ImageView>(R.id.ivComboLabel),
            "translationY",
            0f,
            LuxScreenUtil.dp2pxFloat(6F)
        ).apply {
            duration = 150
        }
        val rewardCountDownAlpha =
            ObjectAnimator.ofFloat(requireViewById<RewardCountDownView>(R.id.rewardCountDown), "alpha", 1f, 0f)
                .apply {
                    duration = 350
                }

        val rewardCountDownScaleX =
            ObjectAnimator.ofFloat(requireViewById<RewardCountDownView>(R.id.rewardCountDown), "scaleX", 1f, 0.8f)
                .apply {
                    duration = 350
                }

        val rewardCountDownScaleY =
            ObjectAnimator.ofFloat(requireViewById<RewardCountDownView>(R.id.rewardCountDown), "scaleY", 1f, 0.8f)
                .apply {
                    duration = 350
                }
        val fadeOut = AnimatorSet().apply {
            playTogether(ivGiftImgAlpha, ivGiftImgTranslationY, giftDiamondAlpha, giftDiamondTranslationY,
                ivComboLabelAlpha, ivComboLabelTranslationY)
        }
        val shrink = AnimatorSet().apply {
            playTogether(rewardCountDownAlpha, rewardCountDownScaleX, rewardCountDownScaleY)
        }
        // Children are set again on each exit, while the listener from initAnimators still handles
        // the start and end.
        exitAnimator?.playSequentially(movedX, fadeOut, shrink)

        exitAnimator?.start()
    }

    /**
     * A tap restarts the countdown at 5000 ms, half of the 10000 ms that bindMessage sets.
     */
    private fun restartCountdown() {
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).setCountdownTime(
            5000
        )
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).startCountDown()
    }

    /**
     * Restores every property the exit animation changes, so a hidden banner reappears fully
     * opaque at its normal scale.
     */
    private fun resetState() {

        requireViewById<RewardCountDownView>(R.id.rewardCountDown).stopCountDown()
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).setProgress(0f)
        requireViewById<FrameLayout>(R.id.flHighLightAnim).translationX = 0f
        translationX = LuxScreenUtil.dp2pxFloat(328F)
        requireViewById<ImageView>(R.id.ivComboLabel).translationY = 0f
        requireViewById<ImageView>(R.id.ivComboLabel).alpha = 1f
        requireViewById<IconFontDrawableView>(R.id.giftDiamond).translationY = 0f
        requireViewById<IconFontDrawableView>(R.id.giftDiamond).alpha = 1f
        requireViewById<YppImageView>(R.id.ivGiftImg).translationY = 0f
        requireViewById<YppImageView>(R.id.ivGiftImg).alpha = 1f
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).alpha = 1f
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).scaleX = 1f
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).scaleY = 1f
        requireViewById<ConstraintLayout>(R.id.giftRight).isClickable = true
    }

    /**
     * Stops the background load, the countdown and all animations so no callback touches the view
     * after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        requireViewById<RewardCountDownView>(R.id.rewardCountDown).stopCountDown()
        cancelAnimations()
    }

    private fun stopEffects() {
        requireViewById<SVGAImageView>(R.id.iVMeteorSpecial).stopAnimation()
        requireViewById<SVGAImageView>(R.id.iVMeteorSpecial).setImageDrawable(null)
        requireViewById<SVGAImageView>(R.id.ivHighlightBg).stopAnimation()
        requireViewById<SVGAImageView>(R.id.ivHighlightBg).setImageDrawable(null)
    }

    /**
     * Called only from release, so the next showHighLight takes the fresh spring-in path.
     */
    private fun resetFlags() {
        isShowing = false
        isAnimating = false
    }

    private fun clearPendingMessage() {
        pendingMessage = null
    }

    /**
     * removeCallbacksAndMessages(null) also drops any pending guide and meteor posts.
     */
    private fun cancelAnimations() {
        clearPendingMessage()
        clickAnimator?.cancel()
        slideInAnimator?.cancel()
        highLightAnimator?.cancel()
        exitAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Unlike detaching, this also clears both effect views and resets the flags, leaving the view
     * ready for a fresh showHighLight.
     */
    fun release() {
        cancelAnimations()
        stopEffects()
        resetFlags()
        clearPendingMessage()
    }

    /**
     * Reading the value creates the parser on the first call and returns the same instance after
     * that.
     */
    private fun getParser(): SVGAParser {
        return parser.value
    }
}
