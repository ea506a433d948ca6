package com.ixrovio.live.player.state

/**
 * Starts playback again for a player state (retry after an error, go on over cellular), where the
 * host plays the stream itself rather than through the state's player.
 */
interface XxqStartPlayDelegate {
    fun startPlay()
}
