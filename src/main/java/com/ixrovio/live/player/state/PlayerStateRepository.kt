/*
 * Holds one process-wide enabled flag, created lazily on first access. It starts true, and reset
 * restores true.
 */
package com.ixrovio.live.player.state

class PlayerStateRepository private constructor() {

    private var enabled = true

    companion object {
        val instance: PlayerStateRepository by lazy { PlayerStateRepository() }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled() = enabled

    fun reset() {
        this.enabled = true
    }
}
