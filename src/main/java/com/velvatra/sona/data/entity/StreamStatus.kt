package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 推流状态
 *
 * @param audioFps         音频帧率
 * @param videoFps         视频帧率
 * @param audioBitrate     音频码率。默认为 0
 * @param videoBitrate     视频码率。默认为 0
 * @param captureVideoFps  原始视频采集帧率
 * @param captureAudioFps  原始音频采集帧率
 * @param protocol         推流协议，默认为 RTMP
 */
data class StreamStatus(
    var audioFps: String = "0",
    var videoFps: String = "0",
    var audioBitrate: String = "0",
    var videoBitrate: String = "0",
    var captureVideoFps: Int = 0,
    var captureAudioFps: Int = 0,
    var protocol: String = "RTMP"
) : Serializable
