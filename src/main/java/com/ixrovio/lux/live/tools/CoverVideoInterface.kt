package com.ixrovio.lux.live.tools

interface CoverVideoInterface {
    /**
     * Callers that omit the flag pass false.
     */
    fun stop(stop: Boolean = false)
}
