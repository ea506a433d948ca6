/*
 * Holds the ids of one render-to-texture target. create() makes both GL objects and leaves nothing
 * bound; destroy() deletes them and zeroes the ids, so a second destroy() does nothing.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl.basic

import android.opengl.GLES20

/**
 * An off-screen frame buffer with an RGBA texture of the given size as its colour attachment.
 * create() and destroy() run on the thread whose GL context owns it.
 */
class FrameBuffer(private val width: Int, private val height: Int) {
    private var frameBufferId = 0
    private var textureId = 0

    fun create() {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // Null data only allocates storage: a 1280 by 720 RGBA texture takes 1280 × 720 × 4 =
        // 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

        GLES20.glGenFramebuffers(1, ids, 0)
        frameBufferId = ids[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0)
        // Both bindings are reset to 0, so later drawing goes to the current surface and not into
        // this buffer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    fun frameBufferId(): Int = frameBufferId

    fun textureId(): Int = textureId

    fun destroy() {
        // An id of 0 means the buffer was never created or is already destroyed.
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferId), 0)
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        }
        frameBufferId = 0
        textureId = 0
    }
}
