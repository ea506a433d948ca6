/*
 * Describes one gift animation to play: its session, source URL, format and playback timing.
 */
package com.bx.im.gift

data class EffectModel(
    val sessionId: String,
    val url: String,
    val type: Int,
    var playImmediate: Boolean = true
) {

    companion object {
        const val TYPE_SVGA = 1
        const val TYPE_MP4 = 2
    }

    var svgaExtra: SvgaExtra? = null

}
