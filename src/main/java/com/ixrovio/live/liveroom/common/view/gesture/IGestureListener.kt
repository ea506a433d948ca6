/*
 * Callbacks for gesture start and end, volume and brightness percentages, and single taps.
 */
package com.ixrovio.live.liveroom.common.view.gesture

interface IGestureListener {
    fun onGestureBegin()
    fun onGestureEnd()
    fun onVolumeChanged(volume: Int)
    fun onBrightnessChanged(brightness: Int)
    fun onSingleTap()
}
