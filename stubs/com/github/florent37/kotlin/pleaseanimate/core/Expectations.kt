/*
 * Stand-in for kotlin-please-animate's Expectations (com.github.florent37): the end state that
 * PleaseAnim animates a view to; the called members only.
 */
package com.github.florent37.kotlin.pleaseanimate.core

import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation

class Expectations {
    internal var alpha: Float? = null
    internal var scaleX: Float? = null
    internal var scaleY: Float? = null
    internal var originalPosition = false
    private val positions = ArrayList<PositionAnimExpectation>()

    /** The custom end positions, computed for the view when the animation starts. */
    fun getExpectations(): MutableList<PositionAnimExpectation> = positions

    fun alpha(alpha: Float) {
        this.alpha = alpha
    }

    fun scale(scaleX: Float, scaleY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
    }

    /** Back to where the layout put the view: no translation. */
    fun originalPosition() {
        originalPosition = true
    }

    fun visible() {
        alpha = 1f
    }

    fun invisible() {
        alpha = 0f
    }
}
