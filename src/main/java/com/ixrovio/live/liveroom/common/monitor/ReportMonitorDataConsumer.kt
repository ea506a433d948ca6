/*
 * Terminal Rx consumer that hands each monitor map to the LiveMonitorService queue, but only once
 * a room id is known. It marks the shared monitor as started and logs it the first time. Any
 * exception is printed and swallowed, so the stream is not terminated.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.text.TextUtils
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer

/**
 * @Desc 发送 monitor
 */
object ReportMonitorDataConsumer : Consumer<Map<String, Any?>> {
    override fun accept(t: Map<String, Any?>) = reportMonitorData(t)

    private fun reportMonitorData(map: Map<String, Any?>) {
        try {
            // Maps arriving before a room id is set are silently dropped.
            if (!TextUtils.isEmpty(LiveMonitor.instance.roomId)) {
                // isStarted makes the start log appear once per session until something else
                // resets it.
                if (!LiveMonitor.instance.isStarted) {
                    LiveMonitor.instance.isStarted = true
                    LogUtil.log("[LiveRoom][Live***Monitor] start(roomId:${LiveMonitor.instance.roomId})")
                }
                // The count comes from remote config key liveMonitorReportCount and falls back to
                // 30 if it is absent.
                val reportCount = ConfigService.getInstance().getInt("liveMonitorReportCount", 30)
                LiveMonitorService.getInstance(reportCount)
                        .enqueue(map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
