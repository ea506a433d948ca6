/*
 * Animates a window's dim amount and three views in and out, building one AnimatorSet per call in
 * which every ObjectAnimator plays together and startDelay alone sets the order. playEnterAnim
 * dims the window, grows the center view and then the pop view, and reports completion through the
 * listener it is given. playExitAnim pulses and removes the pop view, fades the dim, then shrinks
 * and slides the center view away, reporting through the onAlphaFadeEnd and onExitEnd properties.
 * Each method keeps its set in a field so a repeated call can cancel its own running set; neither
 * method cancels the other's set.
 */
package com.ixrovio.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.Window
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class UserRetentionWindowAnim {

    /**
     * Kept across calls only so a repeated playEnterAnim can cancel a set still running; a new set
     * replaces it on every call.
     */
    private var enterSet: AnimatorSet? = null
    private var exitSet: AnimatorSet? = null

    /**
     * Read when the exit set ends, not when playExitAnim is called, so assigning it after the exit
     * has started still takes effect.
     */
    var onExitEnd: (() -> Unit)? = null
    /**
     * Invoked from the 10 ms alpha animator at about 710 ms into the exit, roughly 190 ms before
     * onExitEnd.
     */
    var onAlphaFadeEnd: (() -> Unit)? = null

    fun playEnterAnim(window: Window?, maskView: View?, centerView: View?, popView: View?, enterAnimFinishListener: () -> Unit) {
        // When the dispatch result reports isSupported, the method returns before any animator is
        // built or started; every listener below repeats the same check for its own body.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window, maskView, centerView, popView, enterAnimFinishListener), this, false, 484, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37556)
        // AnimatorSet.cancel runs the old set's end listeners, so the previous
        // enterAnimFinishListener still fires once before the new set is built.
        if (enterSet?.isRunning() == true) {
            enterSet?.cancel()
        }
        // The property name resolves by reflection to Window.setDimAmount; 0 to 0.8 over the first
        // 200 ms, the same 0.8 that the exit fades down from.
        var windowShowAnim = ObjectAnimator.ofFloat(window, "dimAmount", 0.0f, 0.8f)
        windowShowAnim.duration = 1 * 200
        windowShowAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 478, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37548)
                super.onAnimationStart(animation)
                // The mask is hidden the moment dimming begins, not after it finishes.
                maskView?.visibility = View.INVISIBLE
                AppMethodBeat.o(37548)
            }
        })
        var showCenterAnim = ObjectAnimator.ofFloat(centerView, "scaleX", 0.0f, 1.2f)
        centerView?.run {
            scaleX = 1f
        }
        showCenterAnim.duration = 1 * 200

        var scaleY = ObjectAnimator.ofFloat(centerView, "scaleY", 0.0f, 1.2f)
        scaleY.duration = 1 * 200


        // Scale overshoots to 1.2 and then settles to 1.0; this settle pair waits 200 ms so it
        // writes scaleX and scaleY only after the grow pair has finished with them.
        var centerScaleAnim1 = ObjectAnimator.ofFloat(centerView, "scaleX", 1.2f, 1.0f)
        centerScaleAnim1.duration = 1 * 150
        centerScaleAnim1.startDelay = 1 * 200

        var scaleY1 = ObjectAnimator.ofFloat(centerView, "scaleY", 1.2f, 1.0f)
        scaleY1.duration = 1 * 150
        scaleY1.startDelay = 1 * 200
        showCenterAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 479, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37549)
                super.onAnimationStart(animation)
                // The center view becomes visible only when its grow begins, at scale 0.
                centerView?.visibility = View.VISIBLE
                AppMethodBeat.o(37549)
            }
        })

        // Pivot at the left edge and 60 dp down, so the pop view grows out of that point rather
        // than its middle.
        popView?.pivotX = 0f
        popView?.pivotY = LuxScreenUtil.dp2px(60f).toFloat()
        var showPopAnim = ObjectAnimator.ofFloat(popView, "scaleX", 0.0f, 1.2f)
        showPopAnim.duration = 1 * 200
        showPopAnim.startDelay = (1 * 200)
        var popScaleY = ObjectAnimator.ofFloat(popView, "scaleY", 0.0f, 1.2f)
        popScaleY.duration = 1 * 200
        popScaleY.startDelay = (1 * 200)

        var popScaleX = ObjectAnimator.ofFloat(popView, "scaleX", 1.2f, 1.0f)
        popScaleX.duration = 1 * 200
        // Starts at 400 ms, exactly when the 200 to 400 ms grow ends, so the two scaleX animators
        // on the pop view never overlap.
        popScaleX.startDelay = 1 * 400
        var popScaleY1 = ObjectAnimator.ofFloat(popView, "scaleY", 1.2f, 1.0f)
        popScaleY1.duration = 1 * 200
        popScaleY1.startDelay = 1 * 400
        showPopAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 480, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37550)
                super.onAnimationStart(animation)
                popView?.visibility = View.VISIBLE
                AppMethodBeat.o(37550)
            }
        })
        // Every animator plays together, so all start together; startDelay alone gives the
        // order. Timeline: dim and center grow from 0 to 200 ms, center settles 200 to 350, pop
        // grows 200 to 400, pop settles 400 to 600, so the set and the finish callback end at 600
        // ms.
        enterSet = AnimatorSet()
        ///二级位移弹窗
        enterSet?.playTogether(windowShowAnim, showCenterAnim, scaleY, centerScaleAnim1,
                scaleY1, showPopAnim, popScaleY, popScaleX, popScaleY1)
        // Runs once the last animator ends at 600 ms, or immediately when the set is cancelled.
        enterSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 481, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37551)
                super.onAnimationEnd(animation)
                //进入动画结束
                enterAnimFinishListener()
                AppMethodBeat.o(37551)
            }
        })
        enterSet?.start()
        AppMethodBeat.o(37556)
    }

    /**
     *
     * @param maskView 遮罩
     * @param centerView 中央挽留弹窗
     * @param popView 左右弹窗
     * @param isLeft 决定中央弹窗收起时的平移终点
     */
    fun playExitAnim(window: Window?, maskView: View?, centerView: View?, popView: View?, isLeft: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window, maskView, centerView, popView, isLeft), this, false, 484, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37558)
        // As in playEnterAnim, cancelling runs the old set's end listener, which hides the center
        // view, makes it clickable and invokes onExitEnd.
        if (exitSet?.isRunning() == true) {
            exitSet?.cancel()
        }
        // Must follow the cancel above, because the cancelled set's end listener sets isClickable
        // back to true; the new set's end listener restores it.
        centerView?.isClickable = false

        // Set again here because the exit can run without any enter having set the pivot first.
        popView?.pivotX = 0f
        popView?.pivotY = LuxScreenUtil.dp2px(60f).toFloat()
        var popScaleX = ObjectAnimator.ofFloat(popView, "scaleX", 1.0f, 1.2f)
        popScaleX.duration = 1 * 200
        var popScaleY = ObjectAnimator.ofFloat(popView, "scaleY", 1.0f, 1.2f)
        popScaleY.duration = 1 * 200

        // Pop timeline: 1.0 to 1.2 from 0 to 200 ms, then 1.2 to 0 from 200 to 400 ms, alongside
        // the dim fade.
        var popScaleX2 = ObjectAnimator.ofFloat(popView, "scaleX", 1.2f, 0.0f)
        popScaleX2.duration = 1 * 200
        popScaleX2.startDelay = 1 * 200
        var popScaleY2 = ObjectAnimator.ofFloat(popView, "scaleY", 1.2f, 0.0f)
        popScaleY2.duration = 1 * 200
        popScaleY2.startDelay = 1 * 200

        var windowExitAnim = ObjectAnimator.ofFloat(window, "dimAmount", 0.8f, 0.0f)
        windowExitAnim.duration = 1 * 200
        windowExitAnim.startDelay = 1 * 200
        //消失动画
        var centerScaleAnim = ObjectAnimator.ofFloat(centerView, "scaleX", 1.0f, 0.0f)
        centerScaleAnim.duration = 1 * 500
        // Center shrink and slide run from 400 to 900 ms, after the pop view is gone, so exitSet
        // and onExitEnd finish at 900 ms.
        centerScaleAnim.startDelay = 1 * 200 * 2

        var scaleY = ObjectAnimator.ofFloat(centerView, "scaleY", 1.0f, 0.0f)
        scaleY.duration = 1 * 500
        scaleY.startDelay = 1 * 200 * 2

        var translationX = LuxScreenUtil.dp2px(if (isLeft) -100f else 40f)
        var translationY = LuxScreenUtil.dp2px(if (isLeft) 60f else 0f)
        var screenWidth = LuxScreenUtil.getScreenWidth()
        var screenHeight = LuxScreenUtil.getScreenHeight()
        // Half of offset plus screen size: if dp2px(-100f) gives -300 on a 1080-wide screen,
        // finalTranslationX is (-300 + 1080) / 2 = 390; with isLeft false and dp2px(40f) giving
        // 120 it is (120 + 1080) / 2 = 600.
        val finalTranslationX = (translationX + screenWidth) / 2f
        val finalTranslationY = (translationY + screenHeight) / 2f
        // Translation is an offset from the view's layout position and always starts at 0, so any
        // earlier offset is dropped when this animator starts.
        var centerViewTranslationanimX = ObjectAnimator.ofFloat(centerView, "translationX", 0.0f, finalTranslationX)
        centerViewTranslationanimX.duration = 1 * 500
        centerViewTranslationanimX.startDelay = 1 * 200 * 2

        var centerViewTranslationanimY = ObjectAnimator.ofFloat(centerView, "translationY", 0.0f, finalTranslationY)
        centerViewTranslationanimY.duration = 1 * 500
        centerViewTranslationanimY.startDelay = 1 * 200 * 2

        // Drops the center view's alpha to 0 at 700 ms, midway through the shrink, and leaves it
        // at 0.01 from 710 ms; playEnterAnim animates neither alpha nor translation, so both keep
        // their exit values.
        var finalAlphaAnimation = ObjectAnimator.ofFloat(centerView, "alpha", 0f, 0.01f)
        finalAlphaAnimation.duration = 1 * 10
        finalAlphaAnimation.startDelay = 1 * 700
        finalAlphaAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 482, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37552)
                onAlphaFadeEnd?.invoke()
                AppMethodBeat.o(37552)
            }
        })


        exitSet = AnimatorSet()
        exitSet?.playTogether(popScaleX, popScaleY, popScaleX2, popScaleY2,
                windowExitAnim, centerScaleAnim, scaleY, centerViewTranslationanimX,
                centerViewTranslationanimY, finalAlphaAnimation)
        exitSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 483, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37555)
                // The view is hidden and made clickable again only after every animator has ended,
                // and onExitEnd runs after these changes.
                centerView?.visibility = View.INVISIBLE
                centerView?.isClickable = true
                onExitEnd?.invoke()
                AppMethodBeat.o(37555)
            }
        })
        exitSet?.start()
        AppMethodBeat.o(37558)
    }

}
