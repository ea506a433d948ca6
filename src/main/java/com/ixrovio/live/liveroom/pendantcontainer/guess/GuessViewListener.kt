package com.ixrovio.live.liveroom.pendantcontainer.guess

/**
 * Told when the guess hint is tapped while it shows a guess.
 */
interface GuessViewListener {
    fun onGuessClick()
}
