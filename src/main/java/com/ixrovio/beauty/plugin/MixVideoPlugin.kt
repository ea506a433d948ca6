package com.ixrovio.beauty.plugin

import android.content.Context
import com.ixrovio.beauty.bean.VideoFrameData

/**
 * Mixes an overlay video into the frame: the overlay's resource, how often it loops and its corner
 * radius, as the push screen sets them (a resource of 0 means no overlay). The mixed frame keeps the
 * input's size; this build draws no overlay pixels.
 */
class MixVideoPlugin(private val context: Context) : IRenderPlugin {
    private var orientation = 1
    private var overlayResId = 0
    private var maxLoop = 0
    private var radius = 0

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun init(context: Context) {}

    fun setOverlay(resId: Int, maxLoop: Int, radius: Int) {
        overlayResId = resId
        this.maxLoop = maxLoop
        this.radius = radius
    }

    fun hasOverlay(): Boolean = overlayResId != 0

    fun blendVideo(textureId: Int, width: Int, height: Int, flip: Boolean, front: Boolean): VideoFrameData {
        frameWidth = width
        frameHeight = height
        return VideoFrameData(textureId, width, height, 0, false)
    }

    override fun release() {
        overlayResId = 0
    }

    companion object {
        /** The size of the last mixed frame, which the push's PK layout and preview take. */
        var frameWidth = 1280
        var frameHeight = 720
    }
}
