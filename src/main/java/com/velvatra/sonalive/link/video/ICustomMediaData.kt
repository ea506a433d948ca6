package com.velvatra.sonalive.link.video

import java.nio.ByteBuffer

/**
 * Builds a link engine's custom frames: a video frame from a texture, an audio frame from PCM.
 */
interface ICustomMediaData {
    fun createVideoFrame(textureId: Int, width: Int, height: Int, flag: Boolean): Any

    fun createAudioFrame(buffer: ByteBuffer, size: Int): Any
}
