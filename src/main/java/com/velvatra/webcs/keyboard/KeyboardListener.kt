package com.velvatra.webcs.keyboard

/**
 * Told the soft keyboard's height (0 once it is down) each time it changes.
 */
interface KeyboardListener {
    fun onHeightChanged(keyboardHeight: Int)
}
