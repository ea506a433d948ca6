/*
 * Estimates server time by keeping the difference between the device clock and the last server
 * time passed to syncServerTime, then subtracting it from the current device clock. Before any
 * sync the offset is 0, so plain device time is returned.
 */
package com.velvatra.hermes.sdk.config

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.logger.HLogUtil

/**
 **************************************
 *
 * @description: 服务端时间
 **************************************
 */
object ServerTime {
    private var offset = 0L

    fun getServerTime(): Long {
        AppMethodBeat.i(32333)
        val serverTime = System.currentTimeMillis() - offset;
        AppMethodBeat.o(32333)
        return serverTime
    }

    fun syncServerTime(serverTime: Long) {
        AppMethodBeat.i(32332)
        // For example, a device time of 1000 and a server time of 900 give an offset of 100, and a
        // later device time of 1500 then yields 1400.
        offset = System.currentTimeMillis() - serverTime
        HLogUtil
            .logDebug("ServerTime", "serverTime:$serverTime  offsetTimestamp:$offset")
        AppMethodBeat.o(32332)
    }
}
