package com.bx.baseim

/**
 * Keeps the floating window of an audio or video chat that went to the background. The chat
 * engine and its window are a device piece that is not rebuilt here: no call runs, so no window
 * is shown and no call is in progress.
 */
class AvChatWindowManager private constructor() {

    fun isInCall(): Boolean = false

    /** No window is shown, so there is none to take away. */
    fun removeFloatView() {}

    companion object {
        private val instance = AvChatWindowManager()

        @JvmStatic
        fun getInstance(): AvChatWindowManager = instance
    }
}
