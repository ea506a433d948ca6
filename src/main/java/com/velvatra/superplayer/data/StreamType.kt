package com.velvatra.superplayer.data

/**
 * What a played stream carries: audio only, video, or not known yet.
 */
enum class StreamType {
    UNKNOWN,
    AUDIO,
    VIDEO
}
