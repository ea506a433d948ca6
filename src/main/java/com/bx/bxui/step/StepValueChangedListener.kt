/*
 * Receives StepCountView's value, truncated to Int, when it reports a change.
 */
package com.bx.bxui.step

interface StepValueChangedListener {
    fun onValueChanged(value: Int, view: StepCountView)
}
