/*
 * Singleton callback for ZEGO SDK initialisation that only logs the completion code at debug
 * level; it takes no other action on success or failure.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback

object ZegoInitCallback : IZegoInitSDKCompletionCallback {
    init {
        AppMethodBeat.i(10485)
        AppMethodBeat.o(10485)
    }

    override fun onInitSDK(code: Int) {
        AppMethodBeat.i(10484)
        LogUtil.debug("[SonaLive][VideoPushManager] ZEGO initSDK:$code")
        AppMethodBeat.o(10484)
    }
}
