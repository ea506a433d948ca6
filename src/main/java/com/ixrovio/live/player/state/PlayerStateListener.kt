package com.ixrovio.live.player.state

import android.view.View

/**
 * Told of each change of the player's state, with the new state's view (null when it has none).
 */
abstract class PlayerStateListener {
    open fun onStateChanged(state: String?, view: View?) {
    }
}
