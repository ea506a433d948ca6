package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A GL thread of its own with an off-screen EGL context (GLES 2, recordable, so that an encoder's
 * surface takes what it draws). start(w, h) brings it up and tells the listeners onReady and
 * onSizeChanged there; each requestRender() has them draw one frame (requests that come while one
 * waits are merged); release() tells onReleased and ends the thread.
 */
class GLRender {

    interface GLRenderListener {
        fun onReady()
        fun onSizeChanged(w: Int, h: Int)
        fun onDrawFrame()
        fun onReleased()
    }

    private val listeners = CopyOnWriteArrayList<GLRenderListener>()
    private var thread: HandlerThread? = null
    private var handler: Handler? = null

    private var eglDisplay: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    private var eglConfig: EGLConfig? = null
    @Volatile
    private var eglContext: EGLContext? = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface? = EGL14.EGL_NO_SURFACE
    @Volatile
    private var renderPending = false

    fun addListener(listener: GLRenderListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: GLRenderListener) {
        listeners.remove(listener)
    }

    /**
     * The context the textures of this thread live in, for a context that shares them. The EGL
     * constants are read where they are used: a host without EGL leaves them null.
     */
    fun sharedEglContext(): EGLContext? = eglContext.takeIf { it != EGL14.EGL_NO_CONTEXT }

    @Synchronized
    fun start(width: Int, height: Int) {
        var started = handler
        if (started == null) {
            val glThread = HandlerThread("GLRender").apply { start() }
            thread = glThread
            started = Handler(glThread.looper)
            handler = started
            started.post {
                initEgl()
                for (listener in listeners) listener.onReady()
            }
        }
        started.post {
            for (listener in listeners) listener.onSizeChanged(width, height)
        }
    }

    fun requestRender() {
        val glHandler = handler ?: return
        if (renderPending) return
        renderPending = true
        glHandler.post {
            renderPending = false
            if (eglContext == EGL14.EGL_NO_CONTEXT) return@post
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            for (listener in listeners) listener.onDrawFrame()
        }
    }

    @Synchronized
    fun release() {
        val glHandler = handler ?: return
        handler = null
        glHandler.post {
            for (listener in listeners) listener.onReleased()
            releaseEgl()
        }
        thread?.quitSafely()
        thread = null
    }

    private fun initEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        eglConfig = GlUtil.chooseRecordableConfig(eglDisplay)
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
                ?: EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0)
                ?: EGL14.EGL_NO_SURFACE
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
    }

    private fun releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglTerminate(eglDisplay)
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
    }

    companion object {
        const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
