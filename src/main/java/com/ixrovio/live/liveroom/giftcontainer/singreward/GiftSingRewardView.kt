/*
 * Shows a slide-in prompt that invites the viewer to send a gift, then animates it away after a
 * countdown or a close tap. showRewardGuide fills avatar, text, price and icon, resets any
 * leftover exit state, loads the gift bitmap asynchronously into giftBitmap, starts the countdown
 * and plays the entry animation. Tapping the right button starts the countdown, plays a press
 * scale and sends giftBitmap to the flight view with bubbles. A finished countdown or a close tap
 * plays the exit sequence, whose end notifies endAnimListener. The three AnimatorSet fields are
 * shared so each animation can cancel its previous run, and hideRewardGuide cancels everything.
 */
package com.ixrovio.live.liveroom.giftcontainer.singreward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_gift_singe_reward_view.view.*

/**
 * 礼物打赏引导视图
 */
class GiftSingRewardView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    // Every method and callback first asks PatchDispatcher and returns early when the result
    // reports isSupported, and work is bracketed by matching AppMethodBeat.i/o calls with the same
    // number.
    init {
        AppMethodBeat.i(56505)
        View.inflate(context, R.layout.live_gift_singe_reward_view, this)
        giftGuideRight.isClickable = true
        giftGuideRight.setOnClickListener { view ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5471, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(56488)
            // Switches the label to the combo image on tap; showRewardGuide switches it back to
            // the reward label for the next guide.
            giftGuideCombo.setImageResource(R.drawable.live_highlight_combo_label)
            giftGuideCountDown.startCountDown() //开始倒计时
            playClickAnim()
            // Runs after the local animations start, so an external listener sees the view already
            // reacting.
            guideClickListener?.invoke()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(56488)
        }
        // When the countdown ends on its own, it is stopped and the same exit sequence as the
        // close button is played, but without notifying closeClickListener.
        giftGuideCountDown.setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun onFinish() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5472, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56489)
                giftGuideCountDown.stopCountDown()
                playExitAnim()
                AppMethodBeat.o(56489)
            }
        })

        ivCloseIcon.setOnClickListener { view ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5473, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(56490)
            giftGuideCountDown?.stopCountDown()
            playExitAnim()
            closeClickListener?.invoke()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(56490)
        }
        AppMethodBeat.o(56505)

    }

    // Optional callbacks owned by the host; null simply means nothing is notified.
    private var guideClickListener: (() -> Unit)? = null
    private var closeClickListener: (() -> Unit)? = null

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        closeClickListener = listener
    }

    fun setOnGuideClickListener(listener: (() -> Unit)?) {
        guideClickListener = listener
    }

    // Invoked only from the exit AnimatorSet's end callback, so it fires after the last exit stage
    // or when that set is cancelled while running.
    private var endAnimListener: (() -> Unit)? = null

    fun setOnEndAnimListener(listener: (() -> Unit)?) {
        endAnimListener = listener
    }

    // Filled asynchronously by showRewardGuide; a tap before loading finishes passes null, and a
    // tap during a later guide may still pass the previous guide's bitmap.
    private var giftBitmap: Bitmap? = null

    /**
     * 显示引导
     */
    fun showRewardGuide(guide: RewardGuide, show: Boolean) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(guide, show),
            this,
            false,
            5478,
            0
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56497)
        // The view is made visible before anything else so the entry animation has something to
        // draw.
        visibleOrGone(true)
        giftGuideLeftAvatar.setPlaceholderResource(R.drawable.ic_default_avatar).load(guide.imgUrl)
        giftGuideLeftText.text = guide.guideDepict
        giftGuideDiamond.setContentText(guide.rewardGift?.giftPrice)
        giftGuideIcon.load(guide.rewardGift?.giftImg)
        giftGuideCombo.setImageResource(R.drawable.live_highlight_reward_label)
        ivCloseIcon.visibleOrGone(show)
        // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
        // onAnimationEnd, which would otherwise fire endAnimListener for the guide being shown.
        exitAnimSet?.removeAllListeners()
        exitAnimSet?.cancel()
        // Undoes the translations, fades and scales left by a previous exit animation and
        // re-enables clicks on the right button.
        resetViewsState()
        //请求礼物bitmap, 做飞行动画
        ImageLoaderNew.loadBitmap(guide.rewardGift?.giftImg, false).subscribe(Consumer { bitmap ->
            AppMethodBeat.i(56495)
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 5477, 0).isSupported) {
                AppMethodBeat.i(56496)
                giftBitmap = bitmap
                AppMethodBeat.o(56496)
            }
            AppMethodBeat.o(56495)
        })
        //开始倒计时
        giftGuideCountDown.startCountDown()
        //播放入场动画
        playTextTypeAnim(guide.guideDepict ?: "送个礼物鼓励一下吧")
        AppMethodBeat.o(56497)
    }

    /**
     * 隐藏引导
     */
    fun hideRewardGuide() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            5478,
            1
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56498)
        visibleOrGone(false)
        cancelAllAnims()
        AppMethodBeat.o(56498)
    }

    // Losing focus while not visible stops the countdown and all animations so nothing keeps
    // running behind a hidden view.
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(hasWindowFocus),
            this,
            false,
            5478,
            2
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56499)
        super.onWindowFocusChanged(hasWindowFocus)
        if (visibility != View.VISIBLE) {
            cancelAllAnims()
        }
        AppMethodBeat.o(56499)
    }

    private var enterAnimSet: AnimatorSet? = null
    private var clickAnimSet: AnimatorSet? = null
    private var exitAnimSet: AnimatorSet? = null

    /**
     * 弹簧抖动插值器
     */
    private class SpringInterpolator @JvmOverloads constructor(private val cycle: Int = 2) :
        Interpolator {

        /**
         * Computes -sin(x·π·cycle)/e^(1.5x), a damped oscillation that is 0 at both ends for
         * integer cycle; with cycle 3 at x=1/6 it gives -1/e^0.25 ≈ -0.78, so a 0→6 dp animator is
         * at about -4.7 dp there.
         */
        override fun getInterpolation(input: Float): Float {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any>(input),
                this,
                false,
                5474,
                0
            )
            if (patchResult.isSupported) {
                return patchResult.result as Float
            }
            AppMethodBeat.i(56491)
            val fraction = input.toDouble()
            val exp = Math.exp(1.5 * fraction)
            val offset = (-Math.sin(fraction * Math.PI * cycle) / exp).toFloat()
            AppMethodBeat.o(56491)
            return offset
        }
    }

    /**
     * 1 入场text type动画
     * 2 随后按钮紧接着动画
     */
    private fun playTextTypeAnim(text: String) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(text),
            this,
            false,
            5478,
            3
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56500)
        // A running entry set is cancelled so a new guide restarts the slide-in instead of running
        // two sets on the same properties.
        if (enterAnimSet != null && enterAnimSet?.isRunning == true) enterAnimSet?.cancel()
        //step1 布局入场,X轴弹簧动画
        val enterTranslateAnim = ObjectAnimator.ofFloat(
            this, "translationX",
            LuxScreenUtil.dpToPxF(285f), 0f
        ).setDuration(500)
        val enterAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            .setDuration(500)
        // This runs from 0 toward 6 dp, and SpringInterpolator brings it back to 0 by the end.
        val enterShakeAnim = ObjectAnimator.ofFloat(
            giftGuideRight, "translationX",
            0f, LuxScreenUtil.dpToPxF(6f)
        )
            .apply { interpolator = SpringInterpolator(3) }
            .setDuration(1000)

        //step2 文本内容动画
        val whiteColor = ContextCompat.getColor(context, android.R.color.white)
        // The text starts fully transparent and is revealed one character at a time by recolouring
        // spans.
        val transparentColor = ContextCompat.getColor(context, android.R.color.transparent)
        giftGuideLeftText.setTextColor(transparentColor)
        var lastValue = 0
        // Runs from 0 to length+1 over length·100+100 ms; for a 9-character text that is 0..10
        // over 1000 ms, about one new character every 100 ms, and an empty string yields 0..1 over
        // 100 ms without substring errors.
        val enterTextAnim = ValueAnimator.ofInt(0, text.length + 1)
            .apply {
                addUpdateListener {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this@GiftSingRewardView, false, 5475, 0).isSupported) {
                        return@addUpdateListener
                    }
                    AppMethodBeat.i(56493)
                    val value = it.animatedValue as Int
                    // Several frames map to the same integer, so identical values are skipped to
                    // avoid rebuilding the span; because lastValue starts at 0, the first frame at
                    // value 0 is also skipped.
                    if (lastValue == value) {
                        AppMethodBeat.o(56493)
                        return@addUpdateListener
                    }
                    lastValue = value
                    // At least one character is white from the first change; once value reaches
                    // text.length the whole string is white and no transparent tail is appended.
                    val length = Math.max(1, value)
                    val minLength = Math.min(text.length, length)
                    val spannable = SpanUtils().apply {
                        append(text.substring(0, minLength))
                            .setForegroundColor(whiteColor)
                        if (minLength < text.length) {
                            append(text.substring(minLength))
                                .setForegroundColor(transparentColor)
                        }
                    }.create()
                    giftGuideLeftText.text = spannable
                    AppMethodBeat.o(56493)
                }
            }.setDuration((text.length * 100 + 100).toLong())

        //组合
        enterAnimSet = AnimatorSet().apply {
            // The shake is delayed by the 500 ms slide-in, so it starts only once the layout has
            // arrived while the text reveal keeps running.
            enterShakeAnim.startDelay = enterTranslateAnim.duration
            playTogether(enterTranslateAnim, enterAlphaAnim, enterTextAnim, enterShakeAnim)
        }.also { it.start() }
        AppMethodBeat.o(56500)
    }

    /**
     * 点击动画效果
     */
    private fun playClickAnim() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            5478,
            4
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56501)
        // A running press animation is cancelled so rapid taps restart the 200 ms 1→0.8→1 scale
        // from the beginning.
        if (clickAnimSet != null && clickAnimSet?.isRunning == true) clickAnimSet?.cancel()
        val clickScaleXAnim = ObjectAnimator.ofFloat(giftGuideRight, "scaleX", 1f, 0.8f, 1f).setDuration(200)
        val clickScaleYAnim = ObjectAnimator.ofFloat(giftGuideRight, "scaleY", 1f, 0.8f, 1f).setDuration(200)
        clickAnimSet = AnimatorSet().apply {
            playTogether(clickScaleXAnim, clickScaleYAnim)
        }.also { it.start() }
        //礼物飞行动画
        giftSendBezierView.sendGift(giftBitmap)
        //点赞气泡效果
        giftGuideBubble.bubble()//气泡连击展示
        giftGuideBubble.bubble()
        AppMethodBeat.o(56501)
    }

    /**
     * 消失动画
     */
    private fun playExitAnim() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            5478,
            5
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56502)
        if (exitAnimSet != null && exitAnimSet?.isRunning == true) exitAnimSet?.cancel()
        // Further taps are blocked during exit; resetViewsState makes the button clickable again
        // for the next guide.
        giftGuideRight.isClickable = false
        //动画效果
        val exitTranslateAnim = ObjectAnimator.ofFloat(
            giftGuideLeftImg, "translationX",
            0f, LuxScreenUtil.dpToPxF(-8f), LuxScreenUtil.dpToPxF(252f)
        ).setDuration(500)
        val exitTranslateAnim2 = ObjectAnimator.ofFloat(
            giftGuideLeftContent, "translationX",
            0f, LuxScreenUtil.dpToPxF(-8f), LuxScreenUtil.dpToPxF(252f)
        ).setDuration(500)

        //消失动画
        val giftAlphaAnim = ObjectAnimator.ofFloat(giftGuideIcon, "alpha", 1f, 0f).setDuration(200)
        val giftTranslateAnim = ObjectAnimator.ofFloat(giftGuideIcon, "translationY", 0f, LuxScreenUtil.dpToPxF(6f)).setDuration(200)
        val diamondAlphaAnim = ObjectAnimator.ofFloat(giftGuideDiamond, "alpha", 1f, 0f).setDuration(200)
        val diamondTranslateAnim = ObjectAnimator.ofFloat(giftGuideDiamond, "translationY", 0f, LuxScreenUtil.dpToPxF(6f)).setDuration(200)
        val comboAlphaAnim = ObjectAnimator.ofFloat(giftGuideCombo, "alpha", 1f, 0f).setDuration(150)
        val comboTranslateAnim = ObjectAnimator.ofFloat(giftGuideCombo, "translationY", 0f, LuxScreenUtil.dpToPxF(6f)).setDuration(150)

        val buttonAlphaAnim = ObjectAnimator.ofFloat(giftGuideCountDown, "alpha", 1f, 0f).setDuration(350)
        val buttonScaleXAnim = ObjectAnimator.ofFloat(giftGuideCountDown, "scaleX", 1f, 0.8f).setDuration(350)
        val buttonScaleYAnim = ObjectAnimator.ofFloat(giftGuideCountDown, "scaleY", 1f, 0.8f).setDuration(350)

        //组合
        exitAnimSet = AnimatorSet().apply {
            playSequentially(
                AnimatorSet().apply { playTogether(exitTranslateAnim, exitTranslateAnim2) },
                AnimatorSet().apply {
                    playTogether(giftAlphaAnim, giftTranslateAnim, diamondAlphaAnim, diamondTranslateAnim,
                        comboAlphaAnim, comboTranslateAnim)
                },  //合并动画
                AnimatorSet().apply { playTogether(buttonAlphaAnim, buttonScaleXAnim, buttonScaleYAnim) })
            addListener(object: AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5476, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(56494)
                    endAnimListener?.invoke()
                    AppMethodBeat.o(56494)
                }
            })
        }.also { it.start() }

        AppMethodBeat.o(56502)
    }

    /**
     * 重置视图状态
     */
    private fun resetViewsState() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            5478,
            6
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56503)
        // These values match the start values of the exit animators, so a guide shown after an
        // exit looks like a fresh one.
        giftGuideLeftImg.translationX = 0f
        giftGuideLeftContent.translationX = 0f
        giftGuideIcon.alpha = 1f
        giftGuideIcon.translationY = 0f
        giftGuideDiamond.alpha = 1f
        giftGuideDiamond.translationY = 0f
        giftGuideCombo.alpha = 1f
        giftGuideCombo.translationY = 0f
        giftGuideCountDown.alpha = 1f
        giftGuideCountDown.scaleX = 1f
        giftGuideCountDown.scaleY = 1f
        giftGuideRight.isClickable = true
        AppMethodBeat.o(56503)
    }

    /**
     * 清理所有的待执行任务/动画
     */
    private fun cancelAllAnims() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            5478,
            7
        )
        if (patchResult.isSupported) {
            return
        }
        // Cancelling exitAnimSet here keeps its listener, so if an exit is in progress
        // endAnimListener is still invoked.
        AppMethodBeat.i(56504)
        //停止倒计时
        giftGuideCountDown?.stopCountDown()
        //取消动画
        enterAnimSet?.cancel()
        clickAnimSet?.cancel()
        exitAnimSet?.cancel()
        // Bubbles and the gift flight are stopped along with the animator sets so nothing from the
        // last tap keeps drawing.
        giftGuideBubble?.recycle() //停止气泡
        giftSendBezierView?.stop()
        AppMethodBeat.o(56504)
    }
}
