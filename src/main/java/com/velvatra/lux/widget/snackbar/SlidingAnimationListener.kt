/*
 * Answers the bar's enter and exit animation hooks with fades only: animateIn adds a 0-to-1 alpha
 * animator to the given set, and animateOut adds a 1-to-0 one.
 */
package com.velvatra.lux.widget.snackbar

import android.animation.AnimatorSet
import android.view.View

/**
 * Description: Sliding toast animation callbacks, without sliding
 */
class SlidingAnimationListener(private val toast: LuxSlidingToast) :
    BaseTransientBar.AnimationListener {
    /**
     * isTop is not read, so top and bottom bars fade alike.
     */
    override fun animateOut(set: AnimatorSet, view: View, isTop: Boolean) {
        set.play(toast.buildAlphaAnimator(1f, 0f, view))
    }

    override fun animateIn(set: AnimatorSet, view: View, isTop: Boolean) {
        set.play(toast.buildAlphaAnimator(0f, 1f, view))
    }
}
