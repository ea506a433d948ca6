package com.ixrovio.live.player.state

import android.view.View

/**
 * Holds the player's states, one per tag, and their views.
 */
interface PlayerStateLoader {
    fun addPlayerState(state: BasePlayerState): Boolean

    fun removePlayerState(s: String?): Boolean

    fun getStateView(stateName: String): View?

    fun getCurrentState(): String?
}
