/*
 * Factory that returns a new MediaSessionDelegateImp on each call.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import kotlin.jvm.JvmStatic

internal object MediaSessionDelegateManager {
    @JvmStatic
    fun createDelegate(): IMediaSessionDelegate {
        return MediaSessionDelegateImp()
    }
}
