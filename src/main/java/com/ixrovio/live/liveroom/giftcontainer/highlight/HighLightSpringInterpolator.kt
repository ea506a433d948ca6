/*
 * Produces a damped oscillation for highlight animations.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.view.animation.Interpolator

/**
 * @function:高亮动画自定义差值器
 */
// e的负指数乘以sin函数
class HighLightSpringInterpolator(private val cycles: Int = 2) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        // E.g. cycles 2, input 0.25: -sin(π/2)/e^0.375 ≈ -0.69; inputs 0 and 1 give 0.
        return (-Math.sin(
            Math.PI * input * cycles)
                / Math.exp(1.5 * input)).toFloat()

    }
}
