package com.ixrovio.live.liveroom.common.entity

/**
 * The room's voice link as the room's components share it through the provider: whether the
 * viewer is linked (set once the link comes up, cleared on hang-up) and whether the link shows
 * video.
 */
class V_AudioLink(var isLinking: Boolean = false) {
    var isVideoMode: Boolean = false

    val linking: Boolean
        get() = isLinking

    /** The link's state as its Java-style callers ask for it. */
    @JvmName("linkingNow")
    fun isLinking(): Boolean = isLinking

    /** Enabling or disabling the link (the float window's close disables it). */
    fun setEnabled(enabled: Boolean) {
        isLinking = enabled
    }
}
