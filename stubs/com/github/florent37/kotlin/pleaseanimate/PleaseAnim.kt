/*
 * Stand-in for kotlin-please-animate's PleaseAnim (com.github.florent37): the called members only,
 * run through Android's own animators.
 */
package com.github.florent37.kotlin.pleaseanimate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.github.florent37.kotlin.pleaseanimate.core.Expectations

class PleaseAnim(val duration: Long = 300L, val interpolator: TimeInterpolator? = null) {

    private val expectations = LinkedHashMap<View, Expectations>()
    private val startActions = ArrayList<() -> Unit>()
    private val endActions = ArrayList<() -> Unit>()
    private var animatorSet: AnimatorSet? = null

    /** The end state of view, as the block describes it. */
    fun animate(view: View, block: Expectations.() -> Unit) {
        expectations.getOrPut(view) { Expectations() }.block()
    }

    /** Runs when the animation starts; each action given runs, in order. */
    fun withStartAction(action: () -> Unit): PleaseAnim {
        startActions.add(action)
        return this
    }

    /** Runs when the animation ends; each action given runs, in order. */
    fun withEndAction(action: () -> Unit): PleaseAnim {
        endActions.add(action)
        return this
    }

    private var startDelay = 0L

    /** Waits delay ms after start() before animating. */
    fun withStartDelay(delay: Long): PleaseAnim {
        startDelay = delay
        return this
    }

    private var previous: PleaseAnim? = null

    /** The next step, started when this one ends; start() on it runs the chain from its first step. */
    fun thenCouldYou(duration: Long = 300L, interpolator: TimeInterpolator? = null, block: PleaseAnim.() -> Unit): PleaseAnim {
        val next = PleaseAnim(duration, interpolator).apply(block)
        next.previous = this
        withEndAction { next.startSelf() }
        return next
    }

    /** Animates every view from its current state to the one described (a chain from its first step). */
    fun start(): PleaseAnim {
        previous?.start() ?: startSelf()
        return this
    }

    private fun startSelf() {
        val animators = ArrayList<Animator>()
        val viewStartActions = ArrayList<() -> Unit>()
        expectations.forEach { (view, expected) ->
            expected.alpha?.let { animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, it)) }
            expected.scaleX?.let { animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, it)) }
            expected.scaleY?.let { animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, it)) }
            expected.keyframes.forEach { (property, values) -> animators.add(ObjectAnimator.ofFloat(view, property, *values)) }
            if (view is TextView) expected.textSize?.let {
                animators.add(ValueAnimator.ofFloat(view.textSize / view.resources.displayMetrics.scaledDensity, it).apply {
                    addUpdateListener { a -> view.textSize = a.animatedValue as Float }
                })
            }
            viewStartActions.addAll(expected.startListeners)
            if (expected.originalPosition) {
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f))
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f))
            }
            expected.getExpectations().forEach { position ->
                if (position.isForTranslationX) position.getCalculatedValueX(view)?.let {
                    animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, it))
                }
                if (position.isForTranslationY) position.getCalculatedValueY(view)?.let {
                    animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, it))
                }
            }
        }
        val set = AnimatorSet()
        set.playTogether(animators)
        set.duration = duration
        set.startDelay = startDelay
        interpolator?.let { set.interpolator = it }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                startActions.forEach { it() }
                viewStartActions.forEach { it() }
            }

            override fun onAnimationEnd(animation: Animator) {
                endActions.forEach { it() }
            }
        })
        animatorSet = set
        set.start()
    }
}
