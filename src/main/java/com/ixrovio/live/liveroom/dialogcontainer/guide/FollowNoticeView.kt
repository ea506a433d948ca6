/*
 * Shows a follow prompt for a live anchor, built from a NoticeGuideMessage, with entry animations
 * and a follow button that keeps pulsing. show() makes the view visible, binds the message's
 * avatar and texts into the inflated children, then starts one AnimatorSet that scales in the
 * avatar and card, fades in the close icon, pulses the follow button and loads a heart animation
 * once the set starts. Callers register a dismiss block for the close icon and a follow block that
 * receives the bound message. hide() and detachment clear the message and cancel the set, so later
 * follow taps do nothing.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_view_follow_guide_notice.view.*

class FollowNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    // Only the close icon's click runs this; that handler does not hide the view itself, so any
    // hiding must happen inside the block.
    private var dismissBlock: (() -> Unit)? = null
    // Receives the message bound by the latest show(); it is skipped when no message is bound.
    private var followBlock: ((NoticeGuideMessage) -> Unit)? = null

    // Kept so a later show, hide or detach can cancel the running set, including the endless
    // button pulse.
    private var animatorSet: AnimatorSet? = null

    // Set in bindMessage and cleared by hide and onDetachedFromWindow; the follow click reads it
    // to decide whether to call followBlock.
    private var message: NoticeGuideMessage? = null

    init {
        AppMethodBeat.i(39199)
        // Inflation must come before setClickListeners, because tvCloseIcon and btnFollow are
        // looked up among the inflated children.
        inflate(context, R.layout.live_view_follow_guide_notice, this)
        setClickListeners()
        AppMethodBeat.o(39199)
    }

    fun show(message: NoticeGuideMessage) {
        // When the dispatcher reports the call as supported, the method returns at once and none
        // of its body runs; every method here follows this pattern.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 3748, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39191)
        visibleOrGone(true)
        bindMessage(message)
        startAnimations()
        AppMethodBeat.o(39191)
    }

    fun setDismissBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 3748, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39192)
        dismissBlock = block
        AppMethodBeat.o(39192)
    }

    fun setFollowBlock(block: (NoticeGuideMessage) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 3748, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39193)
        followBlock = block
        AppMethodBeat.o(39193)
    }

    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3748, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39194)
        // Cleared before cancelling, so a follow tap during or after hiding finds no message and
        // does nothing.
        message = null
        // Cancelling leaves animated properties at their current values; the next show() starts
        // them again from their start values.
        animatorSet?.cancel()
        visibleOrGone(false)
        AppMethodBeat.o(39194)
    }

    private fun setClickListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3748, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39195)
        tvCloseIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 3746, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39117)
                // With no block set, the tap only reaches the tracker.
                dismissBlock?.invoke()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(39117)
            }
        })

        btnFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 3747, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39175)
                // Two null checks: no bound message or no registered block means followBlock is
                // not called.
                message?.run { followBlock?.invoke(this) }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(39175)
            }
        })
        AppMethodBeat.o(39195)
    }

    private fun bindMessage(message: NoticeGuideMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 3748, 5).isSupported) {
            return
        }
        AppMethodBeat.i(39196)
        this.message = message

        ivAnchorAvatar.load(message.anchorInfo?.avatar)
        tvPrick.text = message.txtInfo?.headTxt.orEmpty()
        tvFollowDesc.text = message.txtInfo?.bottomTxt.orEmpty()
        btnFollow.text = message.txtInfo?.btnTxt.orEmpty()
        // A username of abc shows as @abc; with no anchorInfo or no username, the @ is followed by
        // orEmpty's fallback.
        tvAnchorName.text = "@" + message.anchorInfo?.username.orEmpty()

        IconFontUtils.setIconFont(tvCloseIcon)
        AppMethodBeat.o(39196)
    }

    private fun startAnimations() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3748, 6).isSupported) {
            return
        }
        AppMethodBeat.i(39197)
        // Cancelling the previous set first stops a second show() from leaving two endless pulses
        // running on the same button.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()

        // 主播头像、关注卡片动画
        ivAnchorAvatar.pivotX = 0f
        // With pivotX at 0, the avatar grows from a point on its left edge 42dp below its top;
        // dp2px converts for screen density.
        ivAnchorAvatar.pivotY = LuxScreenUtil.dp2px(42f).toFloat()

        val ivAnchorAvatarScaleXAnim = ObjectAnimator.ofFloat(ivAnchorAvatar, "scaleX", 0f, 1f).apply {
            duration = 100
        }
        val ivAnchorAvatarScaleYAnim = ObjectAnimator.ofFloat(ivAnchorAvatar, "scaleY", 0f, 1f).apply {
            duration = 100
        }

        clFollow.pivotX = 0f
        // The card grows from its left edge 52dp below its top, taking 200ms, twice as long as the
        // avatar.
        clFollow.pivotY = LuxScreenUtil.dp2px(52f).toFloat()

        val clFollowScaleXAnim = ObjectAnimator.ofFloat(clFollow, "scaleX", 0f, 1f).apply {
            duration = 200
        }
        val clFollowScaleYAnim = ObjectAnimator.ofFloat(clFollow, "scaleY", 0f, 1f).apply {
            duration = 200
        }

        // 关注按钮循环放大缩小
        val followBtnScaleXAnim = ObjectAnimator.ofFloat(btnFollow, "scaleX", 1f, 1.1f).apply {
            // Each pass goes from 1 to 1.1 in 400ms and the reverse pass returns to 1, so one
            // grow-and-shrink cycle takes 800ms; the 800ms delay starts the pulse only after the
            // 100ms and 200ms entry scales have finished.
            duration = 400
            // An infinite repeat means the set never ends by itself; only cancel() stops it, which
            // is why hide and detach both cancel.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            startDelay = 800
            interpolator = LinearInterpolator()
        }

        val followBtnScaleYAnim = ObjectAnimator.ofFloat(btnFollow, "scaleY", 1f, 1.1f).apply {
            // Matches the X animator exactly, so the button keeps its proportions while it pulses.
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            startDelay = 800
            interpolator = LinearInterpolator()
        }

        // Starting from alpha 0 hides the close icon again at each show() before it fades in over
        // 100ms.
        val closeBtnAlphaAnim = ObjectAnimator.ofFloat(tvCloseIcon, "alpha", 0f, 1f).apply {
            duration = 100
        }

        animatorSet?.apply {
            // All children start together; each child's own startDelay still applies inside the
            // set, so the pulse begins 800ms later.
            playTogether(
                ivAnchorAvatarScaleXAnim, ivAnchorAvatarScaleYAnim,
                clFollowScaleXAnim, clFollowScaleYAnim,
                followBtnScaleXAnim, followBtnScaleYAnim,
                closeBtnAlphaAnim
            )
        }
        // The listener is attached to the fresh set built on this call, so it fires once per
        // show().
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 3745, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39113)
                super.onAnimationStart(animation)
                // A loop count of 1 plays the heart animation once each time the set starts.
                ivLovingHeart.setLoopCount(1).load(R.raw.live_follow_guide)
                AppMethodBeat.o(39113)

            }
        })

        animatorSet?.start()
        AppMethodBeat.o(39197)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3748, 7).isSupported) {
            return
        }
        AppMethodBeat.i(39198)
        super.onDetachedFromWindow()
        // Stops the endless pulse once the view leaves the window, and clearing the message keeps
        // a stale follow from being sent.
        animatorSet?.cancel()
        message = null
        AppMethodBeat.o(39198)
    }
}
