package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

/**
 * How far a picture is turned clockwise when its texture coordinates are built.
 */
enum class Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
