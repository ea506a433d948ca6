/*
 * Swaps in OES shaders and the OES texture target, and adds one uniform. The matrix is kept on the
 * CPU side, its location is looked up once the program is linked, and it is uploaded before every
 * draw.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix

/**
 * Turns the external (OES) texture that a SurfaceTexture fills into a 2D picture, applying the
 * texture's transform matrix (setTextureTransformMatrix) so that it stands upright.
 */
class OesInputFilter : GPUImageFilter(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER) {
    /**
     * Starts as identity, so a filter whose matrix was never set samples the texture unchanged.
     */
    private val transformMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private var transformLocation = -1

    override val textureTarget: Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES

    fun setTextureTransformMatrix(matrix: FloatArray) {
        // Copies the first 16 values; a shorter array throws.
        System.arraycopy(matrix, 0, transformMatrix, 0, 16)
    }

    override fun onInitialized() {
        transformLocation = GLES20.glGetUniformLocation(program, "textureTransform")
    }

    override fun onDrawArraysPre() {
        // The matrix is sent untransposed, since it is read in column-major order, as
        // android.opengl.Matrix and SurfaceTexture give it.
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, transformMatrix, 0)
    }

    companion object {
        private const val OES_VERTEX_SHADER = """
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform mat4 textureTransform;
varying vec2 textureCoordinate;
void main() {
    gl_Position = position;
    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;
}"""

        /**
         * The extension line must come before the sampler declaration; samplerExternalOES is the
         * sampler type that reads an OES texture.
         */
        private const val OES_FRAGMENT_SHADER = """
#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}"""
    }
}
