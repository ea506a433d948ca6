/*
 * Stand-in for kotlin-please-animate (com.github.florent37), which the registry does not serve:
 * the called members only, run through Android's own animators.
 */
package com.github.florent37.kotlin.pleaseanimate

import android.animation.TimeInterpolator

/**
 * Describes the views' end states in block; start() animates them there over duration ms.
 */
fun please(duration: Long = 300L, interpolator: TimeInterpolator? = null, block: PleaseAnim.() -> Unit): PleaseAnim =
    PleaseAnim(duration, interpolator).apply(block)
