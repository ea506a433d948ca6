package com.elralix.zedui.widget.medal

/**
 * The medal dialogs' session: the dialog tells it when it is closed, by its close button or by
 * wearing the medal.
 */
class MedalSessionManager private constructor() {

    /** How many medal dialogs have been closed in this session. */
    var dismissedCount = 0
        private set

    fun onDialogDismissed() {
        dismissedCount++
    }

    companion object {
        private val instance = MedalSessionManager()

        @JvmStatic
        fun getInstance(): MedalSessionManager = instance
    }
}
