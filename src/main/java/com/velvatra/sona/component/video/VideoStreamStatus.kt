/*
 * A mutable serializable snapshot of frame rates, bitrates and TCP send delay, with every field
 * defaulting to zero.
 */
package com.velvatra.sona.component.video

import java.io.Serializable

class VideoStreamStatus (
    // 声音帧率
    var audioFps: Int = 0,
    // 视频帧率
    var videoFps: Int = 0,
    // 总的码率
    var totalAVBitrate: Int = 0,
    // 声音码率
    var audioBitrate: Int = 0,
    // 视频码率
    var videoBitrate: Int = 0,
    // tcp 发送延迟
    var meanTcpSendTimeInMilliseconds: Float = 0.toFloat(),
    var totalAVBitrateProduce: Int = 0
): Serializable
