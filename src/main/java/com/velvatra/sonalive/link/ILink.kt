/*
 * Declares the contract for a link that starts, takes video encoder settings and raw video
 * buffers, hands decoded video frames to an optional callback, and reports volume and speaking
 * state.
 */
package com.velvatra.sonalive.link

import com.tencent.trtc.TRTCCloudDef
import java.nio.ByteBuffer

interface ILink {

    fun start()

    fun setVideoEncParam(
        width: Int,
        height: Int,
        fps: Int,
        youke: Boolean,
        encode: Boolean
    )

    fun pushVideoData(data: ByteBuffer, length: Int)

    fun setVideoFrameCallback(callback: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)?)

    fun getVolume(): Float?

    fun isSpeaking(): Boolean
}
