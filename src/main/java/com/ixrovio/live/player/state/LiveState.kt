package com.ixrovio.live.player.state

/**
 * What the player and the network report, each mapped to a player state.
 */
interface LiveState {
    fun onPlaying()

    fun onPlayerError(code: Int, msg: String)

    fun onPreparing()

    fun onLoading()

    fun onNetError()

    fun onGprs()

    fun onWifi()

    fun onNetworkIdle()
}
