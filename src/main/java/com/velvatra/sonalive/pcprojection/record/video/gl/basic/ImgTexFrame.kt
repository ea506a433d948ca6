package com.velvatra.sonalive.pcprojection.record.video.gl.basic

/**
 * One texture frame: the texture holding the picture, its format, its texture matrix and its
 * presentation time in nanoseconds.
 */
class ImgTexFrame(val format: ImgTexFormat?, val textureId: Int, val texMatrix: FloatArray?, val pts: Long)
