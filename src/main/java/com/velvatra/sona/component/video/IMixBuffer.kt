package com.velvatra.sona.component.video

import java.nio.ByteBuffer

/** Mixes its own audio into a captured PCM buffer of the given length and returns the result. */
interface IMixBuffer {
    fun mix(buffer: ByteBuffer?, length: Int): ByteBuffer?
}
