/*
 * Wraps an OpenGL texture or a block of raw audio bytes in TRTC custom frame objects. The
 * interface methods return them as Any by delegating to the typed build functions, which callers
 * may also use directly. No state is kept between calls.
 */
package com.velvatra.sonalive.link.video.trtc

import android.opengl.EGL14

import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.link.video.ICustomMediaData

import java.nio.ByteBuffer

/**
 * Builds TRTC custom video (texture) and audio frames.
 */
class CustomTRTCMediaData : ICustomMediaData {
    override fun createVideoFrame(textureId: Int, width: Int, height: Int, flag: Boolean): Any {
        return buildVideoFrame(textureId, width, height, flag)
    }

    override fun createAudioFrame(buffer: ByteBuffer, size: Int): Any {
        return buildAudioFrame(buffer, size)
    }

    fun buildVideoFrame(textureId: Int, width: Int, height: Int, flag: Boolean) =
            TRTCCloudDef.TRTCVideoFrame().apply {
                texture = TRTCCloudDef.TRTCTexture().apply {
                    this.textureId = textureId
                    // Takes the EGL context current on the calling thread, so this must run on the
                    // GL thread that owns the texture.
                    eglContext14 = EGL14.eglGetCurrentContext()
                }
                this.width = width
                this.height = height
                bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
                pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D
            }


    fun buildAudioFrame(audioData: ByteBuffer, size: Int) =
            TRTCCloudDef.TRTCAudioFrame().apply {
                data = ByteArray(size).also {
                    // Copies exactly size bytes from the buffer's position and advances it,
                    // throwing BufferUnderflowException if fewer remain.
                    audioData.get(it, 0, size)
                }
                // Always 48 kHz stereo, whatever the input.
                sampleRate = 48000
                channel = 2
            }

}
