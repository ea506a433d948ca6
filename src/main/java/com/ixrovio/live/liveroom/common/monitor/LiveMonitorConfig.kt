package com.ixrovio.live.liveroom.common.monitor

import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService

/**
 * Chooses the monitor collect endpoint for the current build and debug environment.
 */
object LiveMonitorConfig {
    /**
     * 返回直播监控接口地址
     */
    fun getMonitorUrl(): String {
        // Only debug builds consult DebugService, with test checked before UAT. A release build
        // always uses the production host.
        val baseUrl = if (EnvironmentService.getInstance().isDebug()) {
            if (DebugService.getInstance().isTestEnvironment()) {
                "https://test-api.streaming.example"
            } else if (DebugService.getInstance().isUatEnvironment()) {
                "https://uat-api.streaming.example"
            } else {
                "https://api.streaming.example"
            }
        } else {
            "https://api.streaming.example"
        }
        // Example: a debug build in the UAT environment yields the UAT host followed by
        // /monitor/collect.
        return "$baseUrl/monitor/collect"
    }
}
