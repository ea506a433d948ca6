/*
 * Receives live-stream callbacks; onMonitor comes from AbsSuperPlayer's two-second timer.
 */
package com.velvatra.superplayer

interface ILiveListener {
    fun onResult(result: Boolean)
    fun onMonitor(monitor: PlayerMonitor)
    fun onVideoSizeChanged(w: Int, h: Int)
    fun onFrame(data: ByteArray?)
}
