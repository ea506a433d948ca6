package com.velvatra.sonalive.pcprojection.record.video.gl.basic

/**
 * The format of the textures a source hands on: its colour format and size.
 */
class ImgTexFormat(val colorFormat: Int, val width: Int, val height: Int)
