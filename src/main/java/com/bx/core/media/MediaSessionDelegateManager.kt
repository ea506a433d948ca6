/*
 * Factory that returns a new MediaSessionDelegateImp behind the interface on each call.
 */
package com.bx.core.media

object MediaSessionDelegateManager {
    @JvmStatic
    fun create(): IMediaSessionDelegate {
        return MediaSessionDelegateImp()
    }
}
