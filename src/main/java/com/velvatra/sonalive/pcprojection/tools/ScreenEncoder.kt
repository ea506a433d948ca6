/*
 * Drains a MediaCodec's encoded output on a background thread and passes each buffer to a
 * listener, stamped with its timestamp in milliseconds. The inner thread starts the codec and
 * polls for output without blocking while running is true. It copies each buffer into a new byte
 * array, wraps it with AddExtraTool.wrapFrame and delivers it through onFrameData with a null
 * header. The shared bufferInfo is refilled by every dequeue and read by the timestamp getter, so
 * the getter only means something right after a dequeue. An exception reports onEncodeFailed and
 * then onEncodeError, and the finally block stops and releases the codec.
 */
package com.velvatra.sonalive.pcprojection.tools

import android.media.MediaCodec

import com.velvatra.sonalive.pcprojection.utils.AddExtraTool
import com.velvatra.sonalive.pcprojection.utils.PCProjectionTestUtils

class ScreenEncoder {
    private val bufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()

    private var running = false
    private var listener: DataCallBackListener? = null
    private var codec: MediaCodec? = null

    interface DataCallBackListener {
        /**
         * 编码失败，停止编码
         */
        fun onEncodeFailed()

        /**
         * 编码错误，返回异常信息
         */
        fun onEncodeError(msg: String)

        /**
         * 停止编码失败
         */
        fun onStopFailed()

        /**
         * 编码数据返回，header 可为空；data 为编码后的数据
         */
        fun onFrameData(header: ByteArray?, data: ByteArray)
    }

    private inner class EncodeThread : Thread() {
        val presentationTimeMs: Long
            get() {
                // This compares the whole flags value, so only a buffer whose flags equal exactly
                // BUFFER_FLAG_CODEC_CONFIG gets Long.MIN_VALUE.
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) { // Ignore the timestamp of the codec config buffer (header)
                    return Long.MIN_VALUE
                }
                // Microseconds become milliseconds by integer division, e.g. 1_500_999 us gives
                // 1500.
                val pts = bufferInfo.presentationTimeUs / 1000
                PCProjectionTestUtils.recordPts(pts)
                return pts
            }

        override fun run() {
            try {
                codec?.start()

                while (running) {
                    var index = -1
                    // A timeout of 0 makes this non-blocking, and negative status codes are
                    // skipped, so the loop spins until output appears.
                    index = codec?.dequeueOutputBuffer(bufferInfo, 0) ?: -1
                    if (index >= 0) {
                        codec?.getOutputBuffer(index)?.let {
                            val arrayData = ByteArray(bufferInfo.size).apply {
                                it.get(this, 0, bufferInfo.size)
                            }
                            val pts = presentationTimeMs
                            PCProjectionTestUtils.recordEncode()
                            val packet = AddExtraTool.wrapFrame(arrayData, pts)
                            listener?.onFrameData(null, packet)
                            codec?.releaseOutputBuffer(index, false)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onEncodeFailed()
                listener?.onEncodeError(e.message ?: "")
            } finally {
                try {
                    codec?.stop()
                } catch (e: Exception) {
                    listener?.onStopFailed()
                }
                codec?.release()
            }
        }
    }

    companion object
}
