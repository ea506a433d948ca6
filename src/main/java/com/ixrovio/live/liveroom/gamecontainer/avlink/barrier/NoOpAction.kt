/*
 * Zero-argument action that does nothing, for callers needing a callback.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
