/*
 * Plays a one-time, non-looping video effect from a local file. The player is configured once, on
 * first use, before playback starts.
 */
package com.bx.im.gift

import android.content.Context
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.util.AttributeSet

class EffectVideoView : YPPVideoView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Stops setupPlayer from running again for a view that is already configured.
     */
    private var initialized = false

    fun playFromFile(filePath: String, listener: VideoViewListener) {
        // The player is set up lazily here, so callers can simply call playFromFile without
        // preparing the view first.
        if (!initialized) {
            setupPlayer()
        }
        setDataSource(filePath, 5);
        setLooping(false)
        prepareAsyncToPlay()
        setListener(listener)
    }

    fun setupPlayer() {
        // The flag is set first, so calling setupPlayer directly also stops playFromFile from
        // repeating the setup.
        initialized = true
        val options = MediaPlayer.MediaPlayerOptions()
        options.mediaPlayerMode = 2
        options.videoDecodeMode = 2
        options.externalRenderMode = 1
        options.isUseNewPrivateMediaPlayerCore = true
        options.enableAsyncDNSResolver = false
        // The video is marked as not opaque, so the view is not treated as fully covering what
        // lies behind it.
        options.isVideoOpaque = false

        initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        setVideoScalingMode(7)
        setVideoMaskMode(1)
    }
}
