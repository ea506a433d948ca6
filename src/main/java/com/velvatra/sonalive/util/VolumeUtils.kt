/*
 * Computes an audio level by copying a ByteBuffer into a reusable per-thread buffer and passing
 * its first byteCount bytes to StreamUtils.
 */
package com.velvatra.sonalive.util

import com.bx.soraka.trace.core.AppMethodBeat
import java.nio.ByteBuffer

object VolumeUtils {
    private val byteBufferCache = ThreadLocal<ByteBuffer>()

    private fun obtainBuffer(size: Int): ByteBuffer {
        AppMethodBeat.i(14649);
        var buffer = byteBufferCache.get()
        // Reallocates whenever the capacity differs, so a thread that alternates sizes allocates
        // on every call.
        if (buffer == null || buffer.capacity() != size) {
            buffer = ByteBuffer.allocate(size)
            byteBufferCache.set(buffer)
        }
        AppMethodBeat.o(14649);
        return buffer
    }


    fun calculateVolume(audioData: ByteBuffer, byteCount: Int): Double {
        AppMethodBeat.i(14650);
        val volume = try {
            val cachedBuffer = obtainBuffer(audioData.capacity())
            StreamUtils.copyBuffer(audioData, cachedBuffer)
            StreamUtils.computeAudioLevel(cachedBuffer.array().copyOf(byteCount))
        } catch (exception: Exception) {
            0.0
        }
        AppMethodBeat.o(14650);
        return volume
    }


}
