/*
 * Stream statistics that AbsSuperPlayer passes to live listeners every two seconds; each field
 * starts at zero and may be null.
 */
package com.velvatra.superplayer

data class PlayerMonitor(
        var videoBitrate: Int? = 0,
        var videoFps: Int? = 0,
        var audioBitrate: Int? = 0,
        var audioFps: Int? = 0,
        var width: Int? = 0,
        var height: Int? = 0,
        var appCpu: Int? = 0,
        var systemCpu: Int? = 0,
        var cachedDuration: Int? = 0,
        var netSpeed: Int? = 0
)
