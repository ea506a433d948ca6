package com.ixrovio.lego.video

/**
 * A player's network error view: shown while offline, it tells a listener when the user retries.
 */
interface IPlayerErrorView {
    fun setOnRetryPlayListener(listener: ResumePlayerListener)

    fun show()

    fun hide()
}
