/*
 * Resamples interleaved 16-bit little-endian stereo PCM between two configured rates by linear
 * interpolation. configure sets the rates, and release clears them, which turns resample back into
 * a pass-through.
 */
package com.velvatra.sona.component.internel.audio

/**
 * Changes the sample rate of 16-bit stereo PCM by linear interpolation.
 */
class AudioResampleHelper {
    private var srcRate = 0
    private var dstRate = 0

    fun configure(srcRate: Int, dstRate: Int) {
        this.srcRate = srcRate
        this.dstRate = dstRate
    }

    /** The frames at the target rate; the input as it is when the rates agree or aren't set. */
    fun resample(pcm: ByteArray): ByteArray {
        if (srcRate <= 0 || dstRate <= 0 || srcRate == dstRate) return pcm
        val channels = 2
        val inFrames = pcm.size / (2 * channels)
        if (inFrames == 0) return ByteArray(0)
        // Example: 480 frames from 48000 to 44100 gives 480*44100/48000 = 441 frames; doing the
        // product in Long keeps large buffers from overflowing Int.
        val outFrames = (inFrames.toLong() * dstRate / srcRate).toInt()
        val out = ByteArray(outFrames * 2 * channels)
        for (frame in 0 until outFrames) {
            // In that example, frame 1 maps to 48000/44100 ≈ 1.088, so left is 1, right is 2 and
            // fraction is 0.088; at the end, right is clamped to the last input frame.
            val position = frame.toDouble() * srcRate / dstRate
            val left = position.toInt().coerceAtMost(inFrames - 1)
            val right = (left + 1).coerceAtMost(inFrames - 1)
            val fraction = position - left
            for (channel in 0 until channels) {
                val a = sample(pcm, left, channel, channels)
                val b = sample(pcm, right, channel, channels)
                val value = (a + (b - a) * fraction).toInt()
                val index = (frame * channels + channel) * 2
                out[index] = value.toByte()
                out[index + 1] = (value shr 8).toByte()
            }
        }
        return out
    }

    private fun sample(pcm: ByteArray, frame: Int, channel: Int, channels: Int): Int {
        val index = (frame * channels + channel) * 2
        // The low byte is masked to unsigned and the high byte is shifted with its sign, which
        // gives a signed sample from -32768 to 32767.
        return (pcm[index].toInt() and 0xFF) or (pcm[index + 1].toInt() shl 8)
    }

    fun release() {
        srcRate = 0
        dstRate = 0
    }
}
