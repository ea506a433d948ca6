package com.velvatra.sona.plugin.observer

import com.velvatra.sona.data.entity.StreamStatus

/** Told a push manager's stream status (bitrates, frame rates) every two seconds. */
interface StreamStatusCallback {
    fun onStreamStatusUpdate(status: StreamStatus)
}
