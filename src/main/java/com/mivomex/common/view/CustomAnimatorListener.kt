package com.mivomex.common.view

import android.animation.Animator

/**
 * An animator listener whose callbacks do nothing, for a listener that needs only some of them.
 */
open class CustomAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
