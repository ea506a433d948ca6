package com.ixrovio.live.liveroom.common

/** Hears how sharing the room ended, and asks for sharing it to the BX discover feed. */
interface ShareObserver {
    fun onSharedResult(success: Boolean, way: Int)
    fun shareToBx(source: String)
}
