package com.ixrovio.lux.live.tools

import android.widget.FrameLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.lux.live.data.HomeItemInfo

/**
 * One cover preview of a live list: plays a room's stream muted over its cover (a video room in
 * the cover's video container, an audio room over its cover image). Video itself is the player's
 * work and isn't rendered here; this keeps which room plays where, so the list's cover manager can
 * hand the two previews between the visible rooms.
 */
class VideoCoverSinglePlay {

    private var container: FrameLayout? = null
    private var coverView: YppImageView? = null
    private var videoRoomId: String? = null
    private var audioRoomId: String? = null
    private var firstFrameCallback: (() -> Unit)? = null

    private fun roomId(info: HomeItemInfo?): String? = info?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomId

    fun initView(layout: FrameLayout?) {
        container = layout
    }

    fun setFirstFrameCallback(callback: () -> Unit) {
        firstFrameCallback = callback
    }

    /** Starts the video preview of the room; its first frame shows the container. */
    fun startPlayer(info: HomeItemInfo) {
        videoRoomId = roomId(info)
        audioRoomId = null
        firstFrameCallback?.invoke()
    }

    /** Starts the audio preview of the room over its cover. */
    fun startPlayAudio(info: HomeItemInfo, videoContainer: FrameLayout?) {
        container = videoContainer
        audioRoomId = roomId(info)
        videoRoomId = null
    }

    /** True when this preview already plays the room as video at the given line. */
    fun playItemAt(info: HomeItemInfo, index: Int): Boolean = videoRoomId != null && videoRoomId == roomId(info)

    fun isAudioPlayingFor(info: HomeItemInfo): Boolean = audioRoomId != null && audioRoomId == roomId(info)

    fun isPlaying(): Boolean = videoRoomId != null

    fun isAudioPlaying(): Boolean = audioRoomId != null

    fun setCoverView(cover: YppImageView?) {
        coverView = cover
    }

    fun getCoverView(): YppImageView? = coverView

    /**
     * Stops the preview; the cover goes back to its image. [stop] asks for a full release, and a
     * [nextCover] that is this preview's own cover stays as it is, since the next preview shows it.
     */
    fun stopCoverPlay(stop: Boolean, nextCover: YppImageView? = null) {
        container?.alpha = 0f
        if (nextCover == null || nextCover !== coverView) {
            coverView = null
        }
        videoRoomId = null
        audioRoomId = null
        if (stop) {
            container = null
        }
    }
}
