package com.ixrovio.live.liveroom.activitycontainer.view

import android.animation.Animator
import android.view.View

/**
 * Makes the animators that bring a web container in and take it out.
 */
interface AnimatorCreator {
    fun createEnterAnimator(view: View): Animator

    fun createExitAnimator(view: View): Animator
}
