/*
 * A filter's life runs init(), then onOutputSizeChanged() and any number of draw() calls, then
 * destroy(). Subclasses hook in through the shader sources, textureTarget, onInitialized() for
 * uniform lookups and onDrawArraysPre() for uniform values. The base class owns the quad's
 * attributes and the input texture on unit 0. The companion compiles and links programs, throwing
 * with the GL's log on failure.
 */
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import android.opengl.GLES20
import java.nio.FloatBuffer

/**
 * Draws a texture through a shader program into a frame buffer (0 is the current surface). This
 * one copies a 2D texture as it is; subclasses give other shaders or texture targets. With
 * clearTarget the frame buffer is cleared to black first, so nothing of an earlier picture shows
 * where this one does not cover it. init() and draw() run on the GL thread.
 */
open class GPUImageFilter(
        private val vertexShader: String,
        private val fragmentShader: String,
        private val clearTarget: Boolean = false
) {
    constructor(clearTarget: Boolean) : this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER, clearTarget)

    constructor() : this(false)

    protected var program = 0
        private set
    /**
     * These are -1 until init(). glGetAttribLocation also gives -1 for a name the shaders do not
     * use.
     */
    private var positionLocation = -1
    private var textureCoordinateLocation = -1
    private var textureLocation = -1
    /**
     * The size is 0 until one is given, and draw() then leaves the current viewport as it is.
     */
    protected var outputWidth = 0
        private set
    protected var outputHeight = 0
        private set
    var isInitialized = false
        private set

    /** The texture kind this filter samples from. */
    protected open val textureTarget: Int = GLES20.GL_TEXTURE_2D

    open fun init() {
        // A second init() is skipped. When loadProgram throws, isInitialized stays false and a
        // later init() tries again.
        if (isInitialized) return
        program = loadProgram(vertexShader, fragmentShader)
        positionLocation = GLES20.glGetAttribLocation(program, "position")
        textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate")
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture")
        onInitialized()
        isInitialized = true
    }

    /** Called once the program is linked, to look up a subclass's own uniforms. */
    protected open fun onInitialized() {}

    open fun onOutputSizeChanged(width: Int, height: Int) {
        outputWidth = width
        outputHeight = height
    }

    /** Sets a subclass's own uniforms before each draw. */
    protected open fun onDrawArraysPre() {}

    open fun draw(textureId: Int, frameBufferId: Int, vertexBuffer: FloatBuffer?, textureBuffer: FloatBuffer?) {
        // An uninitialized filter or a missing buffer draws nothing, without an error.
        if (!isInitialized || vertexBuffer == null || textureBuffer == null) return
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId)
        if (outputWidth > 0 && outputHeight > 0) {
            GLES20.glViewport(0, 0, outputWidth, outputHeight)
        }
        if (clearTarget) {
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        }
        GLES20.glUseProgram(program)

        // glVertexAttribPointer reads from the buffer's current position, so each buffer is
        // rewound first. There are 2 floats per vertex, tightly packed (stride 0).
        vertexBuffer.position(0)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionLocation)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glEnableVertexAttribArray(textureCoordinateLocation)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(textureTarget, textureId)
        // The sampler reads texture unit 0, where the input was just bound.
        GLES20.glUniform1i(textureLocation, 0)
        onDrawArraysPre()
        // Four vertices as a strip make two triangles, (v0,v1,v2) and (v1,v2,v3), which cover the
        // quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation)
        GLES20.glBindTexture(textureTarget, 0)
        // Frame buffer 0 is left bound, whatever target was drawn into.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    open fun destroy() {
        if (isInitialized) {
            // Only the program is freed. The locations keep their values, and init() after
            // destroy() builds a new program.
            GLES20.glDeleteProgram(program)
        }
        isInitialized = false
    }

    companion object {
        /**
         * This is the pass-through pair: positions go straight to clip space, and the fragment
         * shader samples the 2D texture at the given coordinate.
         */
        const val NO_FILTER_VERTEX_SHADER = """
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
varying vec2 textureCoordinate;
void main() {
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate.xy;
}"""

        const val NO_FILTER_FRAGMENT_SHADER = """
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}"""

        private fun loadShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A status of 0 means the compile failed. The log is read before the shader is
            // deleted, since it goes with the shader.
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw IllegalStateException("shader compile failed: $log")
            }
            return shader
        }

        /** Compiles and links the two shaders; throws when the GL refuses either. */
        fun loadProgram(vertexSource: String, fragmentSource: String): Int {
            val vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
            val fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            // Deleting attached shaders only flags them; GL frees them together with the program.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            if (status[0] == 0) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw IllegalStateException("program link failed: $log")
            }
            return program
        }
    }
}
