/*
 * Provides two setup helpers for the recording path. One initialises a display and picks the EGL
 * config that GLRender and CustomFrameRender make their contexts and surfaces with. The other
 * makes a texture for a SurfaceTexture to fill.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.GLES11Ext
import android.opengl.GLES20

object GlUtil {
    /**
     * Initialises [display] and picks its first RGBA 8888, GLES 2 config that a recorder's surface takes.
     */
    @JvmStatic
    fun chooseRecordableConfig(display: EGLDisplay?): EGLConfig? {
        val version = IntArray(2)
        // Writes the EGL major and minor version into version[0] and version[1]; nothing reads
        // them after.
        EGL14.eglInitialize(display, version, 0, version, 1)
        val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                GLRender.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE)
        val configs = arrayOfNulls<EGLConfig>(1)
        // Asks for at most one match and throws the count away, so configs[0] stays null and null
        // is returned when nothing matches.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, IntArray(1), 0)
        return configs[0]
    }

    /**
     * A new external (OES) texture, the kind a SurfaceTexture fills; needs a current GL context.
     */
    @JvmStatic
    fun createOesTexture(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
        // External textures take only NEAREST or LINEAR filtering and CLAMP_TO_EDGE wrapping,
        // since they have no mipmaps.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        // The texture is unbound again so it does not stay bound for later draws.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
        return ids[0]
    }
}
