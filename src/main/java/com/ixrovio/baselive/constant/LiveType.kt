package com.ixrovio.baselive.constant

/**
 * 直播类型
 */
enum class LiveType {
    AUDIO_LIVE,
    VIDEO_LIVE
}
