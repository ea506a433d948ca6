/*
 * Runs a one-shot round-start animation for a flag PK stage inside a ConstraintLayout. show()
 * clears the child views, binds the stage's flag image and buff text, then either plays a
 * single-loop APNG and fades it out before revealing the flag (full screen), or reveals the flag
 * at once. Three seconds after the reveal starts, one AnimatorSet scales and moves the flag onto
 * the caller's AnimationPoint while the buff shrinks and fades. The caller's begin and finish
 * blocks run at that set's start and end. The animator sets, the APNG drawable and the load
 * subscription are kept in fields so detaching from the window can stop them and drop the caller's
 * blocks.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.livecommon_view_link_flag_round.view.*

/**
 * 抢旗回合动效：全屏时先播放开场 APNG，随后显示回合旗帜与 Buff，
 * 延时后旗帜缩放并移动到目标位置，Buff 渐隐缩小。
 */
class LinkFlagRoundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs) {
    // Invoked from the flag set's onAnimationStart; cleared on detach, so it must be set again
    // before a later show() after the view is reattached.
    private var outBeginBlock: (() -> Unit)? = null
    // Invoked only after the flag set ends while still attached, once resetViews has run; cleared
    // on detach like outBeginBlock.
    private var outFinishBlock: (() -> Unit)? = null
    // Both sets are kept so onDetachedFromWindow can cancel whichever is running.
    private var fadeAnimatorSet: AnimatorSet? = null
    private var flagAnimatorSet: AnimatorSet? = null
    // Held so detach can stop the drawable and clear its callbacks.
    private var apngDrawable: APNGDrawable? = null
    // Subscription to the APNG load; disposed on detach so a late result does not reach a detached
    // view.
    private var loadDisposable: Disposable? = null

    //true 时使用较小的顶部间距（24），否则为 97
    fun updateFlagTopMargin(visible: Boolean) {
        // When the dispatch result reports isSupported the method returns before its own body
        // runs; the other methods and callbacks below open with the same guard.
        if (PatchDispatcher.dispatch(arrayOf(visible), this, false, 6616, 0).isSupported) {
            return
        }
        AppMethodBeat.i(22207)
        (ivFlagRound.layoutParams as? LayoutParams)?.let {
            if (visible) {
                it.topMargin = dpToPx(24.0f)
            } else {
                it.topMargin = dpToPx(97.0f)
            }
            ivFlagRound.layoutParams = it
        }
        AppMethodBeat.o(22207)
    }

    fun setOutBeginBlock(block: (() -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 6616, 1).isSupported) {
            return
        }
        AppMethodBeat.i(22208)
        outBeginBlock = block
        AppMethodBeat.o(22208)
    }

    fun setOutFinishBlock(block: (() -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 6616, 2).isSupported) {
            return
        }
        AppMethodBeat.i(22210)
        outFinishBlock = block
        AppMethodBeat.o(22210)
    }

    fun show(point: AnimationPoint, nextStage: FlagPKStageInfo, isFullScreen: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(point, nextStage, isFullScreen), this, false, 6616, 3).isSupported) {
            return
        }
        AppMethodBeat.i(22212)
        // Clears the scale, translation, alpha and content left by an earlier run so each show
        // starts hidden; bindBuff must come after it because resetViews empties the flag image and
        // buff text.
        resetViews()
        bindBuff(nextStage)
        // Full screen waits for the APNG to load and play before the flag appears; otherwise the
        // flag fades in and the 3-second delay starts at once.
        if (isFullScreen) {
            actionOpenAnimation(point)
        } else {
            showFlagAndDelay(point)
        }
        AppMethodBeat.o(22212)
    }

    private fun actionOpenAnimation(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(arrayOf(point), this, false, 6616, 4).isSupported) {
            return
        }
        AppMethodBeat.i(22214)
        loadAPNGJob { apngDrawable ->
            if (PatchDispatcher.dispatch(arrayOf(apngDrawable), this, false, 6611, 0).isSupported) {
                return@loadAPNGJob
            }
            AppMethodBeat.i(22184)
            this@LinkFlagRoundView.apngDrawable = apngDrawable
            // This handler starts the fade-out that leads to the flag; the APNG is cleared from
            // the view when the fade-out ends.
            apngDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 6610, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(22181)
                    super.onAnimationEnd(drawable)
                    // Callbacks are cleared inside the end handler so the fade-out starts once per
                    // load.
                    apngDrawable.clearAnimationCallbacks()
                    fadeOutPkAnimation(point)
                    AppMethodBeat.o(22181)
                }
            })
            // Resetting and limiting to one loop makes playback start from the first frame and
            // finish after one pass, which is what lets the end callback above fire.
            apngDrawable.reset()
            apngDrawable.setLoopLimit(1)
            apngDrawable.start()
            ivRoundPKAnimation.setImageDrawable(apngDrawable)
            AppMethodBeat.o(22184)
        }
        AppMethodBeat.o(22214)
    }

    private fun fadeOutPkAnimation(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(arrayOf(point), this, false, 6616, 5).isSupported) {
            return
        }
        AppMethodBeat.i(22215)
        // With one target value the animator starts from the current alpha, which resetViews set
        // to 1, and it uses ObjectAnimator's default duration because none is set.
        createAnimator(ivRoundPKAnimation, View.ALPHA.name, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 6612, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(22187)
                    super.onAnimationEnd(animation)
                    // Skips the flag step when the view left the window during the fade.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(22187)
                        return
                    }
                    ivRoundPKAnimation.setImageDrawable(null)
                    showFlagAndDelay(point)
                    AppMethodBeat.o(22187)
                }
            })
        }.start()
        AppMethodBeat.o(22215)
    }

    private fun showFlagAndDelay(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(arrayOf(point), this, false, 6616, 6).isSupported) {
            return
        }
        AppMethodBeat.i(22216)
        // The 200 ms fade-in and the delayed move are started at the same moment, so the move
        // begins about 2.8 s after the fade finishes.
        fadeInViews()
        animateFlagAfterDelay(point)
        AppMethodBeat.o(22216)
    }

    private fun animateFlagAfterDelay(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(arrayOf(point), this, false, 6616, 7).isSupported) {
            return
        }
        AppMethodBeat.i(22217)
        postDelayed({
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 0).isSupported) {
                return@postDelayed
            }
            AppMethodBeat.i(22199)
            // Keeps the runnable from building animators when the view was detached during the
            // 3000 ms wait.
            if (!isAttachedToWindow) {
                AppMethodBeat.o(22199)
                return@postDelayed
            }
            flagAnimatorSet = AnimatorSet()
            // A target exactly 158 dp wide and 54 dp tall leaves the flag at scale 1; a target 79
            // dp wide gives flagSX 0.5.
            val flagSX = point.width.toFloat() / dpToPxFloat(158.0f)
            val flagSY = point.height.toFloat() / dpToPxFloat(54.0f)
            val flagScaleXAnim = createAnimator(ivFlagRound, View.SCALE_X.name, 1f, flagSX)
            val flagScaleYAnim = createAnimator(ivFlagRound, View.SCALE_Y.name, 1f, flagSY)
            val flagPoint = IntArray(2)
            ivFlagRound.getLocationInWindow(flagPoint)
            // Aligns the flag's vertical centre with the target's: point.y 800, flag window top
            // 300, flag height 150 and point.height 60 give 500 - 75 + 30 = 455. Both heights are
            // halved with integer division, and scaling uses the default centre pivot, so the
            // centre stays where this translation puts it.
            val flagTransY = (point.y.toFloat() - flagPoint[1]) - ivFlagRound.height / 2 + point.height / 2
            val flagTransAnim = createAnimator(ivFlagRound, View.TRANSLATION_Y.name, flagTransY)
            val buffAlphaAnim = createAnimator(tvBuff, View.ALPHA.name, 1f, 0f)
            // The buff shrinks to 0.43 of its size while fading; all six animators run together
            // with their default durations.
            val buffScaleXAnim = createAnimator(tvBuff, View.SCALE_X.name, 1f, 0.43f)
            val buffScaleYAnim = createAnimator(tvBuff, View.SCALE_Y.name, 1f, 0.43f)
            flagAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 6614, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(22195)
                    super.onAnimationStart(animation)
                    outBeginBlock?.invoke()
                    AppMethodBeat.o(22195)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 6614, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(22196)
                    super.onAnimationEnd(animation)
                    // Skips the reset and the finish block once the view is no longer attached.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(22196)
                        return
                    }
                    // Returns every view to its hidden, cleared state before the caller is told
                    // the round animation is over.
                    resetViews()
                    outFinishBlock?.invoke()
                    AppMethodBeat.o(22196)
                }
            })
            flagAnimatorSet?.playTogether(
                    flagScaleXAnim,
                    flagScaleYAnim,
                    flagTransAnim,
                    buffAlphaAnim,
                    buffScaleXAnim,
                    buffScaleYAnim
            )
            flagAnimatorSet?.start()
            AppMethodBeat.o(22199)
        }, 3000)
        AppMethodBeat.o(22217)
    }

    private fun createAnimator(target: View, property: String, vararg values: Float): ObjectAnimator {
        val result = PatchDispatcher.dispatch(arrayOf(target, property, values), this, false, 6616, 8)
        if (result.isSupported) {
            return result.result as ObjectAnimator
        }
        AppMethodBeat.i(22219)
        // The property is given by name, so ObjectAnimator looks up the matching setter on the
        // target (View.ALPHA.name is "alpha", set via setAlpha); with a single value it animates
        // from the property's current value.
        val objectAnimator = ObjectAnimator.ofFloat(target, property, *values)
        AppMethodBeat.o(22219)
        return objectAnimator
    }

    private fun resetViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6616, 9).isSupported) {
            return
        }
        AppMethodBeat.i(22221)
        // Flag and buff alpha go to 0 so they stay hidden until fadeInViews; the APNG view returns
        // to alpha 1 so the next fade-out starts from fully visible.
        ivRoundPKAnimation.setImageDrawable(null)
        ivRoundPKAnimation.alpha = 1f
        ivFlagRound.setImageDrawable(null)
        ivFlagRound.scaleX = 1f
        ivFlagRound.scaleY = 1f
        ivFlagRound.translationY = 0f
        ivFlagRound.alpha = 0f
        tvBuff.text = ""
        tvBuff.scaleX = 1f
        tvBuff.scaleY = 1f
        tvBuff.alpha = 0f
        AppMethodBeat.o(22221)
    }

    private fun fadeInViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6616, 10).isSupported) {
            return
        }
        AppMethodBeat.i(22222)
        fadeAnimatorSet = AnimatorSet()
        val flagAlphaAnim = createAnimator(ivFlagRound, View.ALPHA.name, 0f, 1f)
        val buffAlphaAnim = createAnimator(tvBuff, View.ALPHA.name, 0f, 1f)
        // The duration set on the set applies to both child animators.
        fadeAnimatorSet?.duration = 200
        fadeAnimatorSet?.playTogether(flagAlphaAnim, buffAlphaAnim)
        fadeAnimatorSet?.start()
        AppMethodBeat.o(22222)
    }

    private fun bindBuff(info: FlagPKStageInfo) {
        if (PatchDispatcher.dispatch(arrayOf(info), this, false, 6616, 11).isSupported) {
            return
        }
        AppMethodBeat.i(22224)
        // Without buff info the method returns before setting the flag image or the text, leaving
        // both as resetViews cleared them.
        val buff = info.pkBuffInfo ?: run {
            AppMethodBeat.o(22224)
            return
        }
        // Only stages 1 to 3 map to a flag image; any other stage gives 0 and the flag image stays
        // empty.
        val resId = when (info.stage) {
            1 -> R.drawable.livecommon_seize_flag_round_one
            2 -> R.drawable.livecommon_seize_flag_round_two
            3 -> R.drawable.livecoomon_seize_flag_round_three
            else -> 0
        }
        if (resId > 0) {
            ivFlagRound.setImageResource(resId)
        }
        tvBuff.setBackgroundResource(R.drawable.livecommon_seize_flag_round_buff_bg)
        tvBuff.text = ResourceUtil.getString(R.string.livecommon_current_buff, buff.buffName)
        AppMethodBeat.o(22224)
    }

    private fun loadAPNGJob(drawableBlock: ((APNGDrawable) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf(drawableBlock), this, false, 6616, 12).isSupported) {
            return
        }
        AppMethodBeat.i(22226)
        // The result arrives through ApngSubscriber, which calls the block only for a successfully
        // read APNGDrawable.
        loadDisposable = ImageLoaderNew.loadDrawable(R.raw.livecommon_seize_flag_round)
                .subscribeWith(ApngSubscriber(drawableBlock))
        AppMethodBeat.o(22226)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6616, 13).isSupported) {
            return
        }
        AppMethodBeat.i(22227)
        super.onDetachedFromWindow()
        // Stops every piece of animation work this view owns, then drops the caller's blocks.
        ivRoundPKAnimation.releaseAnimation()
        loadDisposable?.dispose()
        loadDisposable = null
        apngDrawable?.stop()
        apngDrawable?.clearAnimationCallbacks()
        flagAnimatorSet?.cancel()
        flagAnimatorSet = null
        fadeAnimatorSet?.cancel()
        fadeAnimatorSet = null
        outBeginBlock = null
        outFinishBlock = null
        AppMethodBeat.o(22227)
    }

    private class ApngSubscriber(val block: ((APNGDrawable) -> Unit)) : SimpleSubscriber<Drawable>() {
        override fun onResult(hasRead: Boolean, drawable: Drawable?) {
            if (PatchDispatcher.dispatch(arrayOf(hasRead, drawable), this, false, 6613, 0).isSupported) {
                return
            }
            AppMethodBeat.i(22191)
            // A failed read, a null or a non-APNG drawable is ignored, so in full screen no flag
            // step follows for that round.
            if (hasRead && drawable != null && drawable is APNGDrawable) {
                block.invoke(drawable)
            }
            AppMethodBeat.o(22191)
        }
    }

    init {
        AppMethodBeat.i(22228)
        // Inflates the layout with this view as parent, creating ivRoundPKAnimation, ivFlagRound
        // and tvBuff that the methods above rely on.
        ConstraintLayout.inflate(context, R.layout.livecommon_view_link_flag_round, this)
        AppMethodBeat.o(22228)
    }
}
