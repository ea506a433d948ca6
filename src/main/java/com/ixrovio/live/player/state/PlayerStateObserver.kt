package com.ixrovio.live.player.state

/**
 * Switches the player to a state by its tag and tells a listener of each switch.
 */
interface PlayerStateObserver {
    fun setState(state: String)

    fun setOnCoreStateListener(listener: PlayerStateListener?)
}
