/*
 * Mutable holder for one GL texture frame: its texture id, size, timestamp and EGL context.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl

import android.opengl.EGLContext

data class TextureVideoFrame(
    var textureId: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var pts: Long = 0L,
    var eglContext14: EGLContext? = null
)
