/*
 * Effect that exposes the View hosting its animation.
 */
package com.bx.im.effect

import android.view.View

/**
 *  特效，提供承载动画的 View
 *
 */
interface IEffect {
    fun getView(): View
}
