package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import com.velvatra.sonalive.pcprojection.record.video.gl.basic.FrameBuffer
import java.nio.FloatBuffer

/**
 * Runs its filters one after another: each draws into a frame buffer of the group's own, which the
 * next one reads, and the last draws into the frame buffer given to draw().
 */
class GPUImageFilterGroup : GPUImageFilter() {
    private val filters = ArrayList<GPUImageFilter>()
    private val frameBuffers = ArrayList<FrameBuffer>()
    private val normalVertices = OpenGlUtils.createVertexBuffer()
    private val normalTextureCoords = OpenGlUtils.createTextureBuffer(Rotation.NORMAL, false, false)

    fun addFilter(filter: GPUImageFilter?) {
        filter?.let { filters.add(it) }
    }

    override fun init() {
        for (filter in filters) {
            filter.init()
        }
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        destroyFrameBuffers()
        for (i in filters.indices) {
            filters[i].onOutputSizeChanged(width, height)
            if (i < filters.size - 1) {
                frameBuffers.add(FrameBuffer(width, height).apply { create() })
            }
        }
    }

    /**
     * The given vertices and texture coordinates place the input; the steps between filters copy
     * whole pictures.
     */
    override fun draw(textureId: Int, frameBufferId: Int, vertexBuffer: FloatBuffer?, textureBuffer: FloatBuffer?) {
        var input = textureId
        for (i in filters.indices) {
            val last = i == filters.size - 1
            val target = if (last) frameBufferId else frameBuffers[i].frameBufferId()
            if (i == 0) {
                filters[i].draw(input, target, vertexBuffer, textureBuffer)
            } else {
                filters[i].draw(input, target, normalVertices, normalTextureCoords)
            }
            if (!last) {
                input = frameBuffers[i].textureId()
            }
        }
    }

    override fun destroy() {
        destroyFrameBuffers()
        for (filter in filters) {
            filter.destroy()
        }
    }

    private fun destroyFrameBuffers() {
        for (frameBuffer in frameBuffers) {
            frameBuffer.destroy()
        }
        frameBuffers.clear()
    }
}
