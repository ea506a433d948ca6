/*
 * Prepends a 13-byte little-endian header to an encoded payload: a 4-byte payload length, one flag
 * byte and an 8-byte timestamp. Both public wrappers call the shared builder and differ only in
 * the flag they pass. The builder then copies the header and the payload into one new array.
 */
package com.velvatra.sonalive.pcprojection.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

class AddExtraTool {
    companion object {

        private fun buildFrame(array: ByteArray, pts: Long, isSpsPps: Boolean): ByteArray {

            val header: ByteArray
            val startPos: Int
            val byteSize: Int
            // The capacity of 13 matches the 4 + 1 + 8 bytes written below, so the puts fill the
            // buffer exactly.
            val byteBuffer: ByteBuffer? = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer?.clear()
            byteBuffer?.putInt(array.size) //data size
            byteBuffer?.put(TransUtils.toByte(isSpsPps))
            byteBuffer?.putLong(pts)
            // flip sets the limit to 13 and the position to 0, so startPos is 0 and byteSize is
            // 13; for a 100-byte payload the result is 113 bytes.
            byteBuffer?.flip()

            startPos = byteBuffer?.position() ?: 0
            byteSize = byteBuffer?.limit()?.minus(startPos) ?: 0
            header = ByteArray(byteSize)
            byteBuffer?.get(header)

            val outBuff = ByteArray(array.size + byteSize)
            System.arraycopy(header, 0, outBuff, 0, header.size)
            System.arraycopy(array, 0, outBuff, header.size, array.size)
            PCProjectionTestUtils.logPacket()
            return outBuff
        }

        /**
        给数据加上数据头
         */
        fun wrapFrame(array: ByteArray, pts: Long): ByteArray {
            return buildFrame(array, pts, false)
        }

        /**
        给数据加上数据头
         */
        fun wrapFrameFlagged(array: ByteArray, pts: Long): ByteArray {
            return buildFrame(array, pts, true)
        }

    }
}
