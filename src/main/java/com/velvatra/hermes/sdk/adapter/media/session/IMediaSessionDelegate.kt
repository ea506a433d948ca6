/*
 * Contract for acquiring the audio session, with an optional callback told whether acquisition
 * succeeded.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context

interface IMediaSessionDelegate {
    fun acquireAudioSession(context: Context, isShowSuspendAlert: Boolean, callback: ((Boolean)
                                                                                        -> Boolean)?)
}
