package com.ixrovio.live.player.state

/**
 * Posted on the EventBus when the player enters (true) or leaves (false) its video error state.
 */
data class PlayerErrorEvent(val isError: Boolean)
