package com.velvatra.sona.component.internel.audio.zego

import com.zego.zegoliveroom.ZegoLiveRoom

/**
 * The outside video capture that the room's media players feed: what they play goes out as the
 * room's video through the live room it is given.
 */
class ZGVideoCaptureForMediaPlayer(private val capture: ZGMediaPlayerVideoCapture) {
    fun getVideoCapture(): ZGMediaPlayerVideoCapture = capture

    /** A media player's video, put into the live room's stream. */
    class ZGMediaPlayerVideoCapture {
        @JvmField
        var liveRoom: ZegoLiveRoom? = null
    }
}
