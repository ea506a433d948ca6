package com.ixrovio.beauty.plugin

import android.content.Context

/**
 * Blends an animoji over the frame. No animoji is loaded by the callers here, so the frame's
 * texture goes on as it came.
 */
class AnimojiBlendPlugin(private val context: Context) : IRenderPlugin {
    private var orientation = 1

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun init(context: Context) {}

    fun processFrame(textureId: Int, width: Int, height: Int, flip: Boolean, front: Boolean): Int = textureId

    override fun release() {}
}
