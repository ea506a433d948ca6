/*
 * Bridges the self-capture renderer's GL callbacks to ScreenPushManager's beauty processing and,
 * for video pushes, to TRTC custom video. Surface creation and size changes go to the manager's
 * beautyManager and do nothing while it is null. processTexture runs once per frame on the GL
 * thread and returns a texture id to the renderer, or 0 when there is no beauty output.
 */
package com.velvatra.sonalive

import android.opengl.EGL14

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.imgsrc.SelfCaptureRenderer

class PreviewRenderCallback(private val manager: ScreenPushManager) : SelfCaptureRenderer.RenderCallback {

    override fun onSurfaceReady() {
        AppMethodBeat.i(10544)
        manager.beautyManager?.onSurfaceCreated()
        AppMethodBeat.o(10544)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        AppMethodBeat.i(10545)
        manager.beautyManager?.onSurfaceChanged(width, height)
        AppMethodBeat.o(10545)
    }

    override fun processTexture(textureId: Int, width: Int, height: Int): Int {
        AppMethodBeat.i(10547)
        // Captures the GL thread's current EGL context once, on the first processed frame, and
        // keeps it afterwards.
        if (manager.eglContext == null) {
            manager.eglContext = EGL14.eglGetCurrentContext()
        }

        val output = manager.beautyManager?.processFrame(textureId,
                width,
                height,
                !manager.frontCamera,
                manager.screenMirror)

        // Only VIDEO pushes hand frames to TRTC, as 2D textures on the big stream with the
        // incoming width and height.
        if (manager.pushType == PushType.VIDEO.type) {
            output?.let {
                val videoFrame = TRTCCloudDef.TRTCVideoFrame()
                videoFrame.texture = TRTCCloudDef.TRTCTexture()
                videoFrame.texture.textureId = it.width
                videoFrame.texture.eglContext14 = EGL14.eglGetCurrentContext()
                videoFrame.width = width
                videoFrame.height = height
                videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D
                videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE

                manager.rtcCloud().sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                        videoFrame)
            }
        }

        val ouputTextureId = output?.let { it.width } ?: 0

        AppMethodBeat.o(10547)

        return ouputTextureId
    }
}
