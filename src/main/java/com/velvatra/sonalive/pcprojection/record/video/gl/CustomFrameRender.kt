/*
 * Carries texture frames from another GL context onto an encoder surface. start() stores the
 * surface and size under the lock, and drops the EGL state when the surface object changes.
 * renderFrame() builds that state lazily: on the first frame, or whenever the frame's share
 * context changes. It then draws with a copying filter that clears to black, stamps the frame's
 * pts and swaps. releaseEgl() resets display, context, surface, share context and filter together,
 * so the next frame builds all of them anew.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface

import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GLRender
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GlUtil
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.GPUImageFilter
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.OpenGlUtils
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.Rotation

/**
 * Draws each texture frame onto the output surface given to start() (an encoder's input), stamped
 * with the frame's time. It draws from the caller's thread in a context of its own that shares the
 * frame's textures (the frame's eglContext14), and makes the caller's context current again after.
 */
class CustomFrameRender {
    private var outputSurface: Surface? = null
    private var width = 0
    private var height = 0

    /**
     * These start as the EGL "none" values; renderFrame() and releaseEgl() test against them to
     * know whether a context exists.
     */
    private var eglDisplay: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext? = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface? = EGL14.EGL_NO_SURFACE
    /**
     * This is the share context eglContext was made with. A frame from another context forces a
     * rebuild, since this context could not see that frame's texture.
     */
    private var sharedContext: EGLContext? = null
    private var filter: GPUImageFilter? = null
    /**
     * A full-picture quad with NORMAL rotation and no flips, so each frame is copied unturned.
     */
    private val vertexBuffer = OpenGlUtils.createVertexBuffer()
    private val textureBuffer = OpenGlUtils.createTextureBuffer(Rotation.NORMAL, false, false)

    /** A new surface or size takes effect with the next frame. */
    @Synchronized
    fun start(surface: Surface?, width: Int, height: Int) {
        // Surfaces are compared by identity, so only another Surface object (null included) drops
        // the EGL state. The same surface with a new size keeps it and only resizes the filter.
        if (surface !== outputSurface) {
            releaseEgl()
        }
        outputSurface = surface
        this.width = width
        this.height = height
        filter?.onOutputSizeChanged(width, height)
    }

    @Synchronized
    fun renderFrame(frame: TextureVideoFrame) {
        // With no surface yet, or after start(null), frames are dropped. A negative texture id is
        // taken as no picture.
        val surface = outputSurface ?: return
        if (frame.textureId < 0) return
        if (eglContext == EGL14.EGL_NO_CONTEXT || sharedContext != frame.eglContext14) {
            releaseEgl()
            if (!initEgl(surface, frame.eglContext14)) return
        }
        // The producer's drawing is flushed before this context reads its texture.
        GLES20.glFlush()
        // The caller's EGL state is saved so it can be made current again after drawing, and the
        // caller's own GL work goes on in its context.
        val previousDisplay = EGL14.eglGetCurrentDisplay()
        val previousDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        val previousRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        val previousContext = EGL14.eglGetCurrentContext()

        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        // The filter is made while this renderer's context is current, so its program lives in
        // this share group. The true makes it clear to black before each draw.
        val drawer = filter ?: GPUImageFilter(true).also {
            it.init()
            it.onOutputSizeChanged(width, height)
            filter = it
        }
        drawer.draw(frame.textureId, 0, vertexBuffer, textureBuffer)
        // Hands the frame's pts (in nanoseconds) to the surface before the swap, so the consumer
        // receives this frame with that timestamp.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, frame.pts)
        EGL14.eglSwapBuffers(eglDisplay, eglSurface)

        // When the caller had no context, this renderer's context stays current on the thread.
        if (previousContext != null && previousContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglMakeCurrent(previousDisplay, previousDraw, previousRead, previousContext)
        }
    }

    private fun initEgl(surface: Surface, shared: EGLContext?): Boolean {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val config = GlUtil.chooseRecordableConfig(eglDisplay)
        // Creates a GLES 2 context in the frame's share group, so frame.textureId names the same
        // texture here. A failed create is mapped to EGL_NO_CONTEXT.
        eglContext = EGL14.eglCreateContext(eglDisplay, config, shared ?: EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
                ?: EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, config, surface,
                intArrayOf(EGL14.EGL_NONE), 0) ?: EGL14.EGL_NO_SURFACE
        sharedContext = shared
        // Returns false when either create failed, and renderFrame then skips the frame.
        return eglContext != EGL14.EGL_NO_CONTEXT && eglSurface != EGL14.EGL_NO_SURFACE
    }

    private fun releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            filter?.let {
                val previousDisplay = EGL14.eglGetCurrentDisplay()
                val previousDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
                val previousRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
                val previousContext = EGL14.eglGetCurrentContext()
                // The filter's program can only be deleted while a context of its share group is
                // current. So this context is made current for it, and the caller's context is
                // restored after.
                if (EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    it.destroy()
                }
                if (previousContext != null && previousContext != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglMakeCurrent(previousDisplay, previousDraw, previousRead, previousContext)
                } else {
                    EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                            EGL14.EGL_NO_CONTEXT)
                }
            }
            // The surface and context are destroyed, but the display is not terminated.
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
        sharedContext = null
        filter = null
    }
}
