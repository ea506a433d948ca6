/*
 * Reads manager's cached session info for sessionId and, if found, passes it as a one-item list to
 * every registered callback on the main thread; set both properties before invoking.
 */
package com.velvatra.hermes.sdk.adapter.sessioninfo

import com.velvatra.hermes.common.thread.MainThread

class SessionInfoChangeNotifier protected constructor() : () -> Unit {
    lateinit var sessionId: String
    lateinit var manager: SessionInfoManager

    override fun invoke() {
        val sessionInfo = manager.cache.getSessionInfo(sessionId)
        if (sessionInfo != null) {
            MainThread.runOnMainThread {
                manager.callbacks.forEach { callback ->
                    // 需要通知的数据
                    callback.onSessionInfoChanged(mutableListOf(sessionInfo))
                }
            }
        }
    }
}
