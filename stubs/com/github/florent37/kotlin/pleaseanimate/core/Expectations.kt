/*
 * Stand-in for kotlin-please-animate's Expectations (com.github.florent37): the end state that
 * PleaseAnim animates a view to; the called members only.
 */
package com.github.florent37.kotlin.pleaseanimate.core

class Expectations {
    internal var alpha: Float? = null
    internal var scaleX: Float? = null
    internal var scaleY: Float? = null

    fun visible() {
        alpha = 1f
    }

    fun invisible() {
        alpha = 0f
    }
}
