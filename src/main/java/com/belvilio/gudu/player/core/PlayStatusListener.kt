/*
 * Callback contract through which ErbPlayerManager reports progress, index and state changes.
 */
package com.belvilio.gudu.player.core

interface PlayStatusListener {
    fun onProgress(progress: Double)
    fun onIndexChanged(index: Int)
    fun onStateChanged(state: Int)
}
