/*
 * Reports poor audio quality for the self-built player. Start (-14001) and end (-14002) events
 * keyed by a string are timed, and a report is sent when a pair spans at least three seconds.
 * Main-looper message 1 sends a report when count has reached five. reset drops pending messages
 * and start times but leaves count unchanged.
 */
package com.velvatra.sona.component.internel.audio.bx

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.velvatra.sona.component.internel.audio.CatStrategy
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

internal class BXCatStrategy : Handler.Callback, CatStrategy {

    private var count = 0
    private val startTimes = mutableMapOf<String, Long>()
    private val handler = Handler(Looper.getMainLooper(), this)

    override fun reset() {
        handler.removeCallbacksAndMessages(null)
        startTimes.clear()
    }

    override fun onEvent(event: Int, arg: Any?) {
        when (event) {
            // 记录开始时间
            -14001 -> {
                // Only the first start for a key is kept, so repeated starts do not restart the
                // timer.
                if (arg is String && !startTimes.containsKey(arg)) {
                    startTimes[arg] = System.currentTimeMillis()
                }
            }
            // 间隔超过 3 秒则上报
            -14002 -> {
                if (arg is String) {
                    val startAt = startTimes.remove(arg)
                    if (startAt != null) {
                        val durations = System.currentTimeMillis() - startAt
                        // For example, a start at 1000 ms and an end at 4500 ms give 3500 ms,
                        // which is reported. The start is removed when read, so a second end for
                        // the same key does nothing.
                        if (durations >= 3_000) {
                            report(-14002)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {}

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // count is zeroed after each check, whether or not a report was sent.
                if (count >= 5) {
                    report(-14001)
                }
                count = 0
            }
            else -> return false
        }

        return true
    }

    private fun report(code: Int) {
        // Any code other than the two event codes is ignored.
        if (code != -14002 && code != -14001) {
            return
        }

        val event = SonaReportEvent.Builder()
            .setCode(code)
            .setSubject("audio")
            .setReason("声音质量不佳")
            .setContent("断断续续[自建播放器]")
            .setType(11)
            .build()
        SonaReport.reportEvent(event)
    }

    companion object
}
