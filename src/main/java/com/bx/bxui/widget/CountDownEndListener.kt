/*
 * Declares a single callback to run when a countdown finishes.
 */
package com.bx.bxui.widget

interface CountDownEndListener {
    fun onCountDownEnd()
}
