/*
 * Stand-in for kotlin-please-animate's Expectations (com.github.florent37): the end state that
 * PleaseAnim animates a view to; the called members only.
 */
package com.github.florent37.kotlin.pleaseanimate.core

import android.util.Property
import android.view.View
import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation

class Expectations {
    internal var alpha: Float? = null
    internal var scaleX: Float? = null
    internal var scaleY: Float? = null
    internal var originalPosition = false
    private val positions = ArrayList<PositionAnimExpectation>()
    /** Properties run through the given values in turn (key frames), from the first one. */
    internal val keyframes = ArrayList<Pair<Property<View, Float>, FloatArray>>()
    /** Run on the UI thread when the animation starts. */
    internal val startListeners = ArrayList<() -> Unit>()
    internal var textSize: Float? = null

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

    fun alpha(vararg values: Float): Expectations = keyframe(View.ALPHA, values)

    fun scale(vararg values: Float): Expectations = keyframe(View.SCALE_X, values).keyframe(View.SCALE_Y, values)

    fun rotation(vararg values: Float): Expectations = keyframe(View.ROTATION, values)

    /** Half a turn about the x axis and back. */
    fun flipY(): Expectations = keyframe(View.ROTATION_X, floatArrayOf(0f, 180f, 360f))

    fun translate(vararg values: Float): Expectations = keyframe(View.TRANSLATION_X, values)

    fun translateY(vararg values: Float): Expectations = keyframe(View.TRANSLATION_Y, values)

    /** A TextView's end text size, in sp. */
    fun textSize(size: Float): Expectations {
        textSize = size
        return this
    }

    fun addOnUiThreadListener(listener: () -> Unit): Expectations {
        startListeners.add(listener)
        return this
    }

    private fun keyframe(property: Property<View, Float>, values: FloatArray): Expectations {
        keyframes.add(property to values)
        return this
    }

    /** Moves the view up or down to marginDp below its parent's top. */
    fun topOfItsParent(marginDp: Float = 0f) {
        positions.add(object : PositionAnimExpectation() {
            init {
                setForTranslationY(true)
            }

            override fun getCalculatedValueX(view: View): Float? = null

            override fun getCalculatedValueY(view: View): Float? =
                marginDp * view.resources.displayMetrics.density - view.top
        })
    }

    fun visible() {
        alpha = 1f
    }

    fun invisible() {
        alpha = 0f
    }
}
