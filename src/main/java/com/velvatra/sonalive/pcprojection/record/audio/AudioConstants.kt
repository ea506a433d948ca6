package com.velvatra.sonalive.pcprojection.record.audio

class AudioConstants {
    companion object {
        /**
         * 48 * 20 * 2 = 1920 bytes per buffer.
         */
        fun getBufferSize(): Int {
            // 48 samples per ms * 20 ms * 2 bytes per 16-bit sample
            return (48000 / 1000.0 * 20 * 2).toInt()
        }
    }
}
