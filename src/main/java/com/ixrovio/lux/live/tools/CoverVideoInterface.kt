package com.ixrovio.lux.live.tools

import android.view.ViewGroup

/** A list cover's preview player: moved into a cover's container, started on a stream, stopped. */
interface CoverVideoInterface {
    fun attachView(flVideoContainer: ViewGroup?) {}

    fun startPlayer(straniumPlayUrl: String?) {}

    /** The list position whose cover plays. */
    fun saveCachedIndex(index: Int?) {}

    fun isPlaying(): Boolean = false

    /**
     * Callers that omit the flag pass false.
     */
    fun stop(stop: Boolean = false)
}
