package com.velvatra.lux.widget.snackbar

import android.animation.AnimatorSet
import android.view.View

/**
 * The lux snackbar's base. Written from its callers: only the animation callbacks a toast hands
 * it (SlidingAnimationListener), which add the bar's in and out animators to the set it plays; isTop
 * tells whether the bar sits at the top of its parent.
 */
abstract class BaseTransientBar {

    interface AnimationListener {
        fun animateIn(set: AnimatorSet, view: View, isTop: Boolean)

        fun animateOut(set: AnimatorSet, view: View, isTop: Boolean)
    }

    /** Told when a bar goes, with the event: 0 swipe, 1 action, 2 timeout, 3 manual, 4 consecutive. */
    abstract class BaseCallback<B> {
        open fun onDismissed(transientBottomBar: B, event: Int) {}
    }
}
