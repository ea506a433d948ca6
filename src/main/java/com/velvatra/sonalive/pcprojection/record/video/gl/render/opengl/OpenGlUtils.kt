/*
 * Builds direct float buffers for drawing one full-viewport quad as a triangle strip: fixed vertex
 * positions, and texture coordinates chosen by rotation and then flipped per axis.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object OpenGlUtils {
    /** The whole viewport as a triangle strip: bottom left, bottom right, top left, top right. */
    private val CUBE = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

    /** Texture coordinates of the same corners, for each rotation. */
    private val TEXTURE_NORMAL = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)
    private val TEXTURE_ROTATED_90 = floatArrayOf(1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f)
    private val TEXTURE_ROTATED_180 = floatArrayOf(1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f)
    private val TEXTURE_ROTATED_270 = floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)

    @JvmStatic
    fun createVertexBuffer(): FloatBuffer = toBuffer(CUBE)

    @JvmStatic
    fun createTextureBuffer(rotation: Rotation, flipHorizontal: Boolean, flipVertical: Boolean): FloatBuffer {
        val coords = when (rotation) {
            Rotation.ROTATION_90 -> TEXTURE_ROTATED_90
            Rotation.ROTATION_180 -> TEXTURE_ROTATED_180
            Rotation.ROTATION_270 -> TEXTURE_ROTATED_270
            else -> TEXTURE_NORMAL
        }.copyOf()
        for (i in coords.indices step 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i]
            // Even indices hold x and odd indices hold y; with NORMAL and a horizontal flip, the x
            // values 0,1,0,1 become 1,0,1,0.
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1]
        }
        return toBuffer(coords)
    }

    private fun toBuffer(values: FloatArray): FloatBuffer {
        // Four bytes per float, in native byte order, in direct memory that OpenGL can read.
        val buffer = ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        // put leaves the position at the end, so it is reset to 0 for readers to start at the
        // first value.
        buffer.put(values).position(0)
        return buffer
    }
}
