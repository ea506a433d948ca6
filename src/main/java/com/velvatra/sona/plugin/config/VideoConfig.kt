package com.velvatra.sona.plugin.config

import com.velvatra.sona.data.StreamTypeEnum

/**
 * A live push's settings: what is pushed (camera video, audio, the screen) and how.
 */
class VideoConfig(
    val streamType: StreamTypeEnum = StreamTypeEnum.VIDEO,
    val bitrate: Int = 1200,
    val fps: Int = 15,
    val orientation: Int = 0,
    val quality: String = "",
    val cameraId: Int = 1,
    val maxRetryCount: Int = 3
) : PluginConfig()
