/*
 * Adapts the SDK preload callback to IAMEMusicLoaderCallback. Start and progress pass through
 * unchanged, and completion is split into a success call or an error call by error code. When the
 * wrapped callback is null, every event does nothing.
 */
package com.velvatra.sona.component.internel.audio.ame

import com.tencent.txcopyrightedmedia.ITXMusicPreloadCallback

internal class PreloadCallback (
    private val callback: IAMEMusicLoaderCallback?) : ITXMusicPreloadCallback {

    override fun onPreloadStart(musicId: String, bitrateDefinition: String) {
        callback?.onPreloadStart(musicId, bitrateDefinition)
    }

    override fun onPreloadProgress(musicId: String, bitrateDefinition: String, progress: Float) {
        callback?.onPreloadProgress(musicId, bitrateDefinition, progress)
    }

    override fun onPreloadComplete(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?) {
        // Zero means success. Any other code, for example -1, goes to onPreloadError together with
        // its message.
        if (errorCode == 0) {
            callback?.onPreloadComplete(musicId, bitrateDefinition)
        } else {
            callback?.onPreloadError(musicId, bitrateDefinition, errorCode, errMsg)
        }
    }
}
