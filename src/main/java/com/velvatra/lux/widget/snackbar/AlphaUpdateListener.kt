/*
 * Copies each frame's animated float onto the view's alpha, so the view fades as its ValueAnimator
 * runs.
 */
package com.velvatra.lux.widget.snackbar

import android.animation.ValueAnimator
import android.view.View

/**
 * Description: Sliding toast alpha animation update callback
 */
class AlphaUpdateListener(
    start: Float,
    end: Float,
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs float values, as buildAlphaAnimator sets them.
        val alpha = animator.animatedValue as Float
        view.alpha = alpha
    }
}
