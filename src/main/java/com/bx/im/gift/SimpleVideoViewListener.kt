package com.bx.im.gift

import android.slkmedia.mediaplayer.VideoViewListener

/**
 * A video view listener that does nothing; the effect view overrides the events it acts on.
 */
open class SimpleVideoViewListener : VideoViewListener {
    override fun onPrepared() {}

    override fun onError(what: Int, extra: Int) {}

    override fun onInfo(what: Int, extra: Int) {}

    override fun onCompletion() {}

    override fun onVideoSizeChanged(width: Int, height: Int) {}

    override fun onBufferingUpdate(percent: Int) {}

    override fun OnSeekComplete() {}
}
