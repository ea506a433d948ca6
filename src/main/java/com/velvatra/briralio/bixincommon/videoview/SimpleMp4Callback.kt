/*
 * Gives every VideoViewListener method an empty body, so subclasses override only the events they
 * need, and calling super from an override does nothing.
 */
package com.velvatra.briralio.bixincommon.videoview

import android.slkmedia.mediaplayer.VideoViewListener

open class SimpleMp4Callback : VideoViewListener {
    override fun onCompletion() {}
    override fun onError(what: Int, extra: Int) {}
    override fun onInfo(what: Int, extra: Int) {}
    override fun onPrepared() {}
    override fun OnSeekComplete() {}
    override fun onVideoSizeChanged(width: Int, height: Int) {}
    override fun onBufferingUpdate(percent: Int) {}
}
