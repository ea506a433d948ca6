/*
 * Stand-in for kotlin-please-animate's PositionAnimExpectation (com.github.florent37): a custom end
 * position that a caller computes per view; the called members only.
 */
package com.github.florent37.kotlin.pleaseanimate.core.position

import android.view.View

abstract class PositionAnimExpectation {
    var isForTranslationX = false
        private set
    var isForTranslationY = false
        private set

    /** Whether getCalculatedValueX is the view's end translationX. */
    fun setForTranslationX(forTranslationX: Boolean) {
        isForTranslationX = forTranslationX
    }

    /** Whether getCalculatedValueY is the view's end translationY. */
    fun setForTranslationY(forTranslationY: Boolean) {
        isForTranslationY = forTranslationY
    }

    abstract fun getCalculatedValueX(view: View): Float?

    abstract fun getCalculatedValueY(view: View): Float?
}
