/*
 * A ConstraintLayout that shows a gift prompt: an avatar and typed-out text on the left, and a
 * tappable gift area on the right with price, label and countdown. showRewardGuide fills the
 * views, undoes any earlier exit transforms, starts the countdown and plays the entry set:
 * slide-in and fade, typing, then a spring shake. Each tap on the right area calls startCountDown
 * again, swaps the label, pulses the area, fires gift and bubble effects and then calls the click
 * listener. The exit runs only from the countdown's onFinish; when it ends, it hides the view and
 * calls the end listener, while hide() or a focus change on a non-visible view cancels all running
 * effects.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.likebubble.LikeBubbleView
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 送礼引导view
 */
class GiftSendGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Set asynchronously from the gift image requested in showRewardGuide and handed to the bezier
     * view on every tap; until that load delivers, it still holds the previous guide's bitmap, or
     * null.
     */
    private var bitmap: Bitmap? = null
    /**
     * Called from the exit set's end callback, which also runs when a running exit set is
     * cancelled.
     */
    private var onEndAnimListener: (() -> Unit)? = null
    private var onGuideClickListener: (() -> Unit)? = null

    /**
     * Each set is kept so that its next run can cancel the one still running, and so that
     * stopAnimations can cancel all of them.
     */
    private var enterAnimSet: AnimatorSet? = null
    private var clickAnimSet: AnimatorSet? = null
    private var exitAnimSet: AnimatorSet? = null

    /**
     * Sent as the "content" tracking parameter on both the show event and the click event; empty
     * when the guide has no text.
     */
    private var content: String = ""

    init {
        inflate(context, R.layout.live_gift_send_guide_view, this)
        requireViewById<ConstraintLayout>(R.id.giftGuideRight).apply {
            isClickable = true
            setOnClickListener {
                // The combo label replaces the reward label on the first tap; showRewardGuide puts
                // the reward label back for the next guide.
                this@GiftSendGuideView.requireViewById<ImageView>(R.id.giftGuideCombo)
                    .setImageResource(R.drawable.live_highlight_combo_label)
                // Called again on every tap, while the exit is started only from this view's
                // onFinish callback.
                this@GiftSendGuideView.requireViewById<RewardCountDownView>(R.id.giftGuideCountDown).startCountDown()
                playClickAnimation()
                YppTracker.trackClickWithParams("ElementId-G926H5C9", "PageId-H89A69BG", mapOf("content" to content))
                onGuideClickListener?.invoke()
                AutoTrackerHelper.onViewClick(it)
            }
        }
        requireViewById<RewardCountDownView>(R.id.giftGuideCountDown).setCountDownListener(object :
            RewardCountDownView.OnFinishCountDown {
            // Stops the countdown before exiting; this is the only place the exit animation is
            // started.
            override fun onFinish() {
                requireViewById<RewardCountDownView>(R.id.giftGuideCountDown).stopCountDown()
                playExitAnimation()
            }
        })
    }

    fun setOnGuideClickListener(listener: (() -> Unit)?) {
        onGuideClickListener = listener
    }

    fun setOnEndAnimListener(listener: (() -> Unit)?) {
        onEndAnimListener = listener
    }

    /**
     * Order matters: resetViews runs before the countdown and the entry set, so a view left faded,
     * moved or unclickable by the last exit is usable again. The text view briefly gets
     * guideDepict, which may be null, while the typing falls back to a default prompt and content
     * stays empty.
     */
    fun showRewardGuide(guide: RewardGuide) {
        content = guide.guideDepict ?: ""
        requireViewById<YppImageView>(R.id.giftGuideLeftAvatar).also {
            it.setPlaceholderResource(R.drawable.ic_default_avatar).load(guide.avatar)
        }
        requireViewById<TextView>(R.id.giftGuideLeftText).also {
            it.text = guide.guideDepict
        }
        requireViewById<IconFontDrawableView>(R.id.giftGuideDiamond).also {
            it.setContentText(guide.rewardGift?.giftPrice)
        }
        requireViewById<YppImageView>(R.id.giftGuideIcon).also {
            it.load(guide.rewardGift?.giftImg)
        }
        requireViewById<ImageView>(R.id.giftGuideCombo)
            .setImageResource(R.drawable.live_highlight_reward_label)
        resetViews()

        // The result arrives later and only replaces bitmap; a tap made before then sends whatever
        // bitmap already holds.
        ImageLoaderNew.loadBitmap(guide.rewardGift?.giftImg, false).subscribe {
            bitmap = it
        }

        requireViewById<RewardCountDownView>(R.id.giftGuideCountDown).startCountDown()
        startTextTyping(guide.guideDepict ?: "送个礼物鼓励一下吧")
        YppTracker.trackClickWithParams("ElementId-4G8H8248", "PageId-H89A69BG", mapOf("content" to content))
    }

    /**
     * Cancelling a running exit set still delivers onAnimationEnd, so this can set GONE and invoke
     * the end listener.
     */
    fun hide() {
        stopAnimations()
        visibleOrGone(false)
    }

    /**
     * A view that is still VISIBLE keeps its animations when focus changes; any other visibility
     * stops them.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (visibility != VISIBLE)
            stopAnimations()
    }

    private fun startTextTyping(text: String) {
        enterAnimSet?.apply {
            if (isRunning) cancel()
        }

        val enterTranslateAnim =
            ObjectAnimator.ofFloat(this, "translationX", LuxScreenUtil.dpToPxF(285f), 0f).apply {
                duration = 500
            }

        val enterAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 500
        }

        val enterShakeAnim =
            ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.giftGuideRight), "translationX", LuxScreenUtil.dpToPxF(6f)).apply {
                interpolator = SpringInterpolator(3)
                duration = 1000
            }

        val white = ContextCompat.getColor(context, android.R.color.white)
        val alpha = ContextCompat.getColor(context, android.R.color.transparent)
        // All text starts transparent, so the guideDepict set earlier stays invisible until typing
        // reveals it.
        requireViewById<TextView>(R.id.giftGuideLeftText).setTextColor(alpha)

        var shownIndex = 0
        // The value runs from 0 to length + 1, so the last frames reach at least the full length
        // before the animator ends.
        val enterTextAnim = ValueAnimator.ofInt(0, text.length + 1).apply {
            addUpdateListener {
                val index = it.animatedValue as Int
                // Skips repeated frames with the same value. Since shownIndex starts at 0, the first frame
                // at 0 draws nothing.
                if (shownIndex == index) return@addUpdateListener

                shownIndex = index
                // The max keeps at least one character visible once typing starts, and the min
                // caps the value, which can reach length + 1. For "hello" (5 characters): value 3
                // gives "hel" white and "lo" transparent; value 6 gives all 5 white and no second
                // span.
                val typedLength = Math.max(1, shownIndex)
                val textLen = Math.min(text.length, typedLength)
                val span = SpanUtils().apply {
                    append(text.substring(0, textLen)).setForegroundColor(white)
                    if (textLen < text.length) {
                        // The untyped tail stays in the text as transparent characters instead of
                        // being dropped.
                        append(text.substring(textLen)).setForegroundColor(alpha)
                    }
                }
                requireViewById<TextView>(R.id.giftGuideLeftText).text = span.create()
            }
            // 100 ms per character plus 100 ms; a 5-character prompt types over 600 ms.
            duration = (100 + 100 * text.length).toLong()
        }

        // The typing runs alongside the slide-in and the shake starts only after the slide ends.
        enterShakeAnim.startDelay = enterTranslateAnim.duration
        // Total entry time is the longest of the typing duration and 1500 ms (the shake's 500 ms
        // delay plus its 1000 ms run).
        enterAnimSet = AnimatorSet().also {
            it.playTogether(enterTranslateAnim, enterAlphaAnim, enterTextAnim, enterShakeAnim)
        }

        enterAnimSet?.start()
    }

    private fun playClickAnimation() {
        // Cancelling a running pulse lets quick repeated taps restart it from full scale.
        clickAnimSet?.apply {
            if (isRunning) cancel()
        }

        val clickScaleXAnim =
            ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.giftGuideRight), "scaleX", 1f, 0.8f, 1f).apply {
                duration = 200
            }

        val clickScaleYAnim =
            ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.giftGuideRight), "scaleY", 1f, 0.8f, 1f).apply {
                duration = 200
            }

        clickAnimSet = AnimatorSet().also {
            it.playTogether(clickScaleXAnim, clickScaleYAnim)
        }
        clickAnimSet?.start()
        requireViewById<GiftSendBezierView>(R.id.giftSendBezierView).sendGift(bitmap)
        // Called twice, so each tap emits two bubbles.
        requireViewById<LikeBubbleView>(R.id.giftGuideBubble).bubble()
        requireViewById<LikeBubbleView>(R.id.giftGuideBubble).bubble()
    }

    private fun playExitAnimation() {
        exitAnimSet?.apply {
            if (isRunning) cancel()
        }
        // Taps are switched off first, so the countdown, the pulse and the click tracking can't
        // restart during the exit; resetViews turns them back on.
        requireViewById<ConstraintLayout>(R.id.giftGuideRight).isClickable = false
        // The left image and the left content each dip 8dp to the left, then move 252dp to the
        // right, over 500 ms.
        val leftExitTranslateAnimX =
            ObjectAnimator.ofFloat(requireViewById<ImageView>(R.id.giftGuideLeftImg), "translationX", 0f, LuxScreenUtil.dpToPxF(-8f), LuxScreenUtil.dpToPxF(252f))
                .apply {
                    duration = 500
                }
        val leftExitTranslateAnimX2 =
            ObjectAnimator.ofFloat(
                requireViewById<LinearLayout>(R.id.giftGuideLeftContent),
                "translationX",
                0f,
                LuxScreenUtil.dpToPxF(-8f),
                LuxScreenUtil.dpToPxF(252f)
            )
                .apply {
                    duration = 500
                }
        val giftAlphaAnim =
            ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.giftGuideIcon), "alpha", 1f, 0f).apply {
                duration = 200
            }

        val giftTranslateAnimY =
            ObjectAnimator.ofFloat(requireViewById<YppImageView>(R.id.giftGuideIcon), "translationY", 0f, LuxScreenUtil.dpToPxF(6f))
                .apply {
                    duration = 200
                }

        val diamondAlphaAnim =
            ObjectAnimator.ofFloat(requireViewById<IconFontDrawableView>(R.id.giftGuideDiamond), "alpha", 1f, 0f).apply {
                duration = 200
            }

        val diamondTranslateAnimY =
            ObjectAnimator.ofFloat(requireViewById<IconFontDrawableView>(R.id.giftGuideDiamond), "translationY", 0f, LuxScreenUtil.dpToPxF(6f))
                .apply {
                    duration = 200
                }

        val comboAlphaAnim =
            ObjectAnimator.ofFloat(requireViewById<ImageView>(R.id.giftGuideCombo), "alpha", 1f, 0f).apply {
                duration = 150
            }
        val comboTranslateAnimY =
            ObjectAnimator.ofFloat(requireViewById<ImageView>(R.id.giftGuideCombo), "translationY", 0f, LuxScreenUtil.dpToPxF(6f))
                .apply {
                    duration = 150
                }

        val buttonAlphaAnim =
            ObjectAnimator.ofFloat(requireViewById<RewardCountDownView>(R.id.giftGuideCountDown), "alpha", 1f, 0f).apply {
                duration = 350
            }
        val buttonScaleXAnim =
            ObjectAnimator.ofFloat(requireViewById<RewardCountDownView>(R.id.giftGuideCountDown), "scaleX", 1f, 0.8f).apply {
                duration = 350
            }
        val buttonScaleYAnim =
            ObjectAnimator.ofFloat(requireViewById<RewardCountDownView>(R.id.giftGuideCountDown), "scaleY", 1f, 0.8f).apply {
                duration = 350
            }

        // The three stages run one after another: the left side (500 ms), then the gift, price and
        // label (200 ms, of which the label takes 150), then the countdown (350 ms), for 1050 ms
        // in total.
        exitAnimSet = AnimatorSet().also {
            it.playSequentially(
                AnimatorSet().apply { playTogether(leftExitTranslateAnimX, leftExitTranslateAnimX2) },
                AnimatorSet().apply {
                    playTogether(giftAlphaAnim, giftTranslateAnimY, diamondAlphaAnim, diamondTranslateAnimY,
                        comboAlphaAnim, comboTranslateAnimY)
                },
                AnimatorSet().apply { playTogether(buttonAlphaAnim, buttonScaleXAnim, buttonScaleYAnim) })
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The visibility change is skipped when the view is detached, but the end
                    // listener is still invoked.
                    if (isAttachedToWindow) visibility = GONE
                    onEndAnimListener?.invoke()
                }
            })
        }

        exitAnimSet?.start()
    }

    /**
     * Restores every property the exit set changes; the whole view's alpha and translationX are
     * left to the entry set, which starts them from fixed values.
     */
    private fun resetViews() {
        requireViewById<ImageView>(R.id.giftGuideLeftImg).translationX = 0f
        requireViewById<LinearLayout>(R.id.giftGuideLeftContent).translationX = 0f
        requireViewById<YppImageView>(R.id.giftGuideIcon).apply {
            alpha = 1f
            translationY = 0f
        }
        requireViewById<IconFontDrawableView>(R.id.giftGuideDiamond).apply {
            alpha = 1f
            translationY = 0f
        }
        requireViewById<ImageView>(R.id.giftGuideCombo).apply {
            alpha = 1f
            translationY = 0f
        }
        requireViewById<RewardCountDownView>(R.id.giftGuideCountDown).apply {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
        requireViewById<ConstraintLayout>(R.id.giftGuideRight).isClickable = true
    }

    private fun stopAnimations() {
        // Uses nullable lookups, so each step is skipped if that child isn't found.
        findViewById<RewardCountDownView>(R.id.giftGuideCountDown)?.stopCountDown()
        enterAnimSet?.cancel()
        clickAnimSet?.cancel()
        exitAnimSet?.cancel()
        findViewById<LikeBubbleView>(R.id.giftGuideBubble)?.recycle()
        findViewById<GiftSendBezierView>(R.id.giftSendBezierView)?.stop()
    }

    /**
     *  弹簧效果
     */
    private class SpringInterpolator(
        private val cycle: Int = 2
    ) : Interpolator {

        /**
         * Damped sine: -sin(t·π·cycle)/e^(1.5t). For any whole-number cycle it is 0 at t=0 and
         * t=1. With cycle 3 and t=1/6: -sin(π/2)/e^0.25 ≈ -0.78, so the shake first goes about
         * 4.7dp the opposite way from the 6dp target.
         */
        override fun getInterpolation(t: Float): Float {
            return (-Math.sin(t * Math.PI * cycle) / Math.exp(1.5 * t)).toFloat()
        }
    }
}
