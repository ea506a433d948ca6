/*
 * Mirrors the screen into an OpenGL texture and passes each frame on to a render target. start
 * stores the size, DPI and frame rate. It also prepares a GLRender, a CustomFrameRender bound to
 * the caller's Surface, and a SrcConnector whose sink turns frames into TextureVideoFrame objects;
 * startRendering then starts the GL renderer. When the renderer reports a size,
 * onRenderSizeChanged builds the OES texture, SurfaceTexture, Surface, FBO and filter chain, and
 * only then is the VirtualDisplay created to draw into that Surface. Each new screen buffer
 * requests a render, after which processFrame latches, throttles, filters and forwards it.
 */
package com.velvatra.sonalive.pcprojection.record.video

import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import android.view.Surface

import com.velvatra.sonalive.pcprojection.record.video.gl.CustomFrameRender
import com.velvatra.sonalive.pcprojection.record.video.gl.TextureVideoFrame
import com.velvatra.sonalive.pcprojection.record.video.gl.basic.FrameBuffer
import com.velvatra.sonalive.pcprojection.record.video.gl.basic.ImgTexFormat
import com.velvatra.sonalive.pcprojection.record.video.gl.basic.ImgTexFrame
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GLRender
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GlUtil
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.SinkConnector
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.SrcConnector
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.GPUImageFilter
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.GPUImageFilterGroup
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.OesInputFilter
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.OpenGlUtils
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.Rotation

import java.nio.ByteBuffer
import java.nio.FloatBuffer

/**
 * 基于 OpenGL ES 渲染管线的屏幕采集器。
 * 使用 SurfaceTexture + FBO + 自定义渲染入管线渲染。
 */
class ScreenRenderCapture {

    /**
     * 屏幕采集错误等回调
     */
    interface OnScreenCaptureListener {
        fun onCaptureError(message: String)

        /**
         * 投屏已停止
         */
        fun onCaptureStopped()
    }

    companion object {
        private val TAG: String = ScreenRenderCapture::class.java.simpleName
    }

    /**
     * Passes the system's projection stop on to the listener; createVirtualDisplay registers it
     * and release unregisters it.
     */
    inner class MediaProjectionCallback : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
            captureListener?.onCaptureStopped()
        }
    }

    private var captureListener: OnScreenCaptureListener? = null

    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var width = -1
    private var height = -1
    /**
     * The minimum gap between forwarded frames, which start sets to 80% of frameIntervalMs.
     */
    private var throttleIntervalMs: Long = 0
    /**
     * The period for wall-clock re-renders; start recomputes it from fps, so 16 only holds before
     * start.
     */
    private var frameIntervalMs: Long = 16
    private var frameBuffer: FrameBuffer? = null
    private var projectionCallback: MediaProjectionCallback = MediaProjectionCallback()
    private var oesInputFilter: OesInputFilter? = null
    private var filterGroup: GPUImageFilterGroup? = null
    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null
    private var glRender: GLRender? = null
    private var oesTextureId = 0
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var lastFrameTime: Long = 0
    private var frameRender: CustomFrameRender? = null
    private var texFormat: ImgTexFormat? = null
    private var frameSource: SrcConnector<ImgTexFrame>? = null
    /**
     * Runs when the SurfaceTexture gets a new screen buffer and only asks GLRender to render,
     * while processFrame does the latching. In wall-clock mode it also pushes the repeat task back
     * one interval, so repeats fire only while the screen is idle.
     */
    private var frameAvailableListener = SurfaceTexture.OnFrameAvailableListener {
        glRender?.requestRender()
        if (useWallClock && repeatTask != null) {
            handler?.removeCallbacks(repeatTask!!)
            handler?.postDelayed(repeatTask!!, frameIntervalMs)
        }
    }
    private var dpi = 1

    private var isThrottle: Boolean = true
    private var running = false
    private var useWallClock = false
    private var handler: Handler? = null

    private var repeatTask: Runnable? = null

    /**
     * The first call always passes because lastFrameTime starts at 0. With throttleIntervalMs 26,
     * frames at 0, 20 and 30 ms give pass, skip, pass, since the gap is measured from the last
     * frame that passed.
     */
    private fun shouldSkipFrame(): Boolean {
        if (isThrottle) {
            val now = System.currentTimeMillis()
            if (now - lastFrameTime > throttleIntervalMs) {
                lastFrameTime = now
                return false
            }
            return true
        }
        return false
    }

    /**
     * 启动屏幕源采集（外部传入 Surface，渲染到该 Surface）。
     */
    fun start(surface: Surface?, w: Int, h: Int, dpi: Int, fps: Int) {
        width = w
        height = h
        this.dpi = dpi
        // This is integer division: 30 fps gives 33 ms, and 60 fps gives 16 ms.
        frameIntervalMs = 1000L / fps
        // For 33 ms this gives 26 ms, so only frames that arrive well ahead of schedule are
        // dropped.
        throttleIntervalMs = (frameIntervalMs * 0.8).toLong() // 宽松阈值，只剔除异常过快帧
        if (glRender == null) {
            glRender = GLRender()
        }
        // The listener ties GL events to this class; the VirtualDisplay is only ever created from
        // its onSizeChanged callback.
        glRender?.addListener(renderListener)

        if (frameRender == null) {
            frameRender = CustomFrameRender()
        }
        frameRender?.start(surface, width, height)

        // A new connector is made on every start, and texFormat is reused for every frame that
        // processFrame builds.
        frameSource = SrcConnector()
        texFormat = ImgTexFormat(3, width, height)
        frameSource!!.onFormatChanged(texFormat!!)


        // The repeat posts run on the calling thread's looper; on a thread without a looper the
        // handler stays null and those posts are skipped.
        handler = if (Looper.myLooper() != null) {
            Handler(Looper.myLooper()!!)
        } else {
            null
        }

        frameSource!!.connect(object : SinkConnector<ImgTexFrame> {
            override fun onFormatChanged(obj: Any) {
            }

            override fun onFrameAvailable(frame: ImgTexFrame?, buffer: ByteBuffer?) {
                val videoFrame = TextureVideoFrame()
                // A null frame yields texture id -1, size 0 and pts 0 rather than an exception.
                videoFrame.textureId = frame?.textureId ?: -1
                videoFrame.width = frame?.format?.width ?: 0
                videoFrame.height = frame?.format?.height ?: 0
                videoFrame.pts = frame?.pts ?: 0L
                // The GL renderer's shared EGL context travels with the texture id so the frame
                // renderer receives both.
                videoFrame.eglContext14 = glRender?.sharedEglContext()
                frameRender?.renderFrame(videoFrame)
            }
        })

        // The repeat task exists only when useWallClock is already set at start.
        if (useWallClock) {
            repeatTask = object : Runnable { override fun run() = scheduleNextFrame() }
        }
    }

    /**
     * Requests a render and then reposts itself, forming a loop that lasts until release clears
     * the handler.
     */
    private fun scheduleNextFrame() {
        glRender?.requestRender()
        if (repeatTask != null) {
            handler?.postDelayed(repeatTask!!, frameIntervalMs)
        }
    }

    fun setCaptureListener(listener: OnScreenCaptureListener?) {
        captureListener = listener
    }

    /**
     * 设置媒体投影
     */
    fun setMediaProjection(mediaProjection: MediaProjection?) {
        this.mediaProjection = mediaProjection
    }

    private val renderListener = object : GLRender.GLRenderListener {
        override fun onReady() {
        }

        // Resources are rebuilt before the display is created because createVirtualDisplay reads
        // the new surface, width and height.
        override fun onSizeChanged(w: Int, h: Int) {
            onRenderSizeChanged(w, h)
            createVirtualDisplay()
        }

        override fun onDrawFrame() {
            processFrame()
        }

        override fun onReleased() {
        }

    }

    /**
     * Replaces the previous display, texture and surface; the old VirtualDisplay is released first
     * so it stops drawing into the Surface that is released below.
     */
    private fun onRenderSizeChanged(gw: Int, gh: Int) {
        width = gw
        height = gh

        // 清理旧资源
        if (virtualDisplay != null) {
            virtualDisplay!!.release()
        }
        virtualDisplay = null

        // 在 GL 线程中创建 OES 纹理和相关资源
        oesTextureId = GlUtil.createOesTexture()
        if (surfaceTexture != null) {
            surfaceTexture!!.release()
        }
        if (surface != null) {
            surface!!.release()
        }
        surfaceTexture = SurfaceTexture(oesTextureId)
        // This makes the producer's buffers match the width and height that the display is created
        // with.
        surfaceTexture!!.setDefaultBufferSize(width, height)
        surface = Surface(surfaceTexture)
        surfaceTexture!!.setOnFrameAvailableListener(frameAvailableListener)

        vertexBuffer = OpenGlUtils.createVertexBuffer()
        textureBuffer = OpenGlUtils.createTextureBuffer(Rotation.NORMAL, false, false)

        frameBuffer = FrameBuffer(width, height)
        frameBuffer!!.create()

        // The OES input stage comes first and receives the SurfaceTexture matrix each frame, and
        // then a GPUImageFilter follows; the output size matches the FBO.
        filterGroup = GPUImageFilterGroup()
        oesInputFilter = OesInputFilter()
        filterGroup!!.addFilter(oesInputFilter)
        filterGroup!!.addFilter(GPUImageFilter(true))
        filterGroup!!.init()
        filterGroup!!.onOutputSizeChanged(width, height)
    }

    private fun processFrame() {
        try {
            // The latch happens before the paused and throttle checks, so the newest screen buffer
            // is taken even for frames that are then dropped. A failure is reported and the frame
            // is abandoned.
            surfaceTexture?.updateTexImage()
        } catch (e: Exception) {
            e.printStackTrace()
            captureListener?.onCaptureError(e.message ?: "")
            return
        }
        if (!running) {
            return
        }
        if (shouldSkipFrame()) {
            return
        }

        // Wall-clock mode uses System.nanoTime because repeated renders reuse an unchanged buffer
        // whose SurfaceTexture timestamp does not advance.
        val pts = if (useWallClock) System.nanoTime() else surfaceTexture?.timestamp ?: 0L
        // 获取 SurfaceTexture 的纹理矩阵，并传递给滤镜
        val mtx = FloatArray(16)
        surfaceTexture?.getTransformMatrix(mtx)
        oesInputFilter?.setTextureTransformMatrix(mtx)

        // The viewport must cover the whole FBO before the filters draw.
        GLES20.glViewport(0, 0, width, height)
        filterGroup?.draw(oesTextureId, frameBuffer?.frameBufferId() ?: 0, vertexBuffer, textureBuffer)
        // The outgoing frame carries the FBO's color texture, not the OES texture, together with
        // the same matrix.
        val frame = ImgTexFrame(
            texFormat,
            frameBuffer?.textureId() ?: 0,
            mtx,
            pts
        )
        // Downstream failures go to the listener instead of escaping into the render callback.
        try {
            frameSource?.onFrameAvailable(frame, null)
        } catch (e: Exception) {
            e.printStackTrace()
            captureListener?.onCaptureError(e.message ?: "")
        }
    }

    /**
     * This only turns forwarding on and off; texture updates go on while paused.
     */
    fun startCapture() {
        running = true
    }

    fun pauseCapture() {
        running = false
    }

    /**
     * Forwarding is switched on before the renderer starts so that early frames are not dropped by
     * the running check.
     */
    fun startRendering() {
        startCapture()
        glRender?.start(width, height)
    }

    private fun createVirtualDisplay() {
        // virtualDisplay生效着，需要关注mediaProjection的停止回调; the platform wants the callback
        // registered before the display is created.
        mediaProjection?.registerCallback(projectionCallback, null)

        // The display mirrors into the surface at the current size and DPI; with no projection
        // set, virtualDisplay stays null and no frames arrive.
        virtualDisplay = mediaProjection?.createVirtualDisplay(
            "ScreenCapture", width, height,
            dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null
        )
    }

    /**
     * The order is: stop forwarding, cancel repeats, unregister the callback so that stopping the
     * projection here does not report onCaptureStopped, release the display, then stop the
     * projection.
     */
    @Synchronized
    fun release() {
        pauseCapture()
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
        if (mediaProjection != null) {
            mediaProjection!!.unregisterCallback(projectionCallback)
        }
        if (virtualDisplay != null) {
            virtualDisplay!!.release()
        }
        if (mediaProjection != null) {
            mediaProjection!!.stop()
        }
        virtualDisplay = null
        mediaProjection = null
    }
}
