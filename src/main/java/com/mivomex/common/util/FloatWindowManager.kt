package com.mivomex.common.util

import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionV2

/**
 * The app's float window is the running audio session's (the live room's, a chat room's): before
 * a screen or a sound that can't share the device with it starts, the session is asked to close
 * it. [tag] names who asks.
 */
object FloatWindowManager {

    /** Runs [success] once no session keeps a float window, [fallback] when the running one refuses. */
    fun closeFloatWindow(tag: String, success: () -> Unit, fallback: () -> Unit) {
        val session = AudioSessionManager.getInstance().getRunningSession()
        if (session !is IAudioSessionV2) {
            success.invoke()
            return
        }
        session.setResultListener(CloseFloatWindowResult().apply {
            sessionId = session.sessionId
            successAction = success
            fallbackAction = fallback
        })
    }

    fun checkFloatWindow(tag: String, action: () -> Unit, cancel: () -> Unit) = closeFloatWindow(tag, action, cancel)

    fun checkAndRun(tag: String, action: () -> Unit, cancel: () -> Unit) = closeFloatWindow(tag, action, cancel)
}
