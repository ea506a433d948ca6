package com.ixrovio.lego.video

/**
 * Told when the user asks a paused video to play on (from the mobile-data tip or the error view).
 */
interface ResumePlayerListener {
    fun onResumePlayClicked()
}
