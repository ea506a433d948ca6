/*
 * Wraps a no-argument callback so callers can trigger it later.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

class FlappyBokeGameDelegate(private val callback: () -> Unit) {

    fun invokeCallback() {
        callback()
    }
}
