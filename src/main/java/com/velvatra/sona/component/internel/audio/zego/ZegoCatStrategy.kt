/*
 * Decides whether to report choppy Zego audio. When a MSG_FIRE message arrives on the main looper,
 * it reports once if failureCount has reached FAILURE_THRESHOLD, then resets the count. clear()
 * drops pending handler messages and empties pendingTimes but leaves failureCount as it is.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velvatra.sona.component.internel.audio.CatStrategy
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

internal class ZegoCatStrategy : CatStrategy, Handler.Callback {

    /**
     * Because this is bound to the main looper with this class as callback, handleMessage always
     * runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    private var pendingTimes = mutableMapOf<String, Long>()
    private var failureCount: Int = 0

    override fun start() {
    }

    override fun clear() {
        handler.removeCallbacksAndMessages(null)
        pendingTimes.clear()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_FIRE) {
            // With a count of 5 a report is sent, and with 4 none is; the count is reset either
            // way.
            if (failureCount >= FAILURE_THRESHOLD) {
                reportError(ZEGO_CAT_ERROR)
            }

            failureCount = 0

            return true
        }

        // Other message codes return false, so the Handler falls back to its own handleMessage.
        return false
    }

    private fun reportError(code: Int) {
        // Only these two codes produce a report; any other code is dropped silently.
        if (code == -14002
            || code == ZEGO_CAT_ERROR
        ) {
            val event = SonaReportEvent.Builder()
                .setCode(code)
                .setSubject("audio")
                .setReason("声音质量不佳")
                .setContent("断断续续[Zego]")
                .setType(11)
                .build()

            SonaReport.reportEvent(event)
        }
    }

    companion object {

        internal const val MSG_FIRE = 0x1
        internal const val FAILURE_THRESHOLD = 5
        internal const val ZEGO_CAT_ERROR = -14001
    }
}
