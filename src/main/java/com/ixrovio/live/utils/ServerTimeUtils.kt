/*
 * Estimates server time from stamps held in LiveRepository.sharedInstance. It takes the local time
 * elapsed since a recorded stamp and adds it to a recorded offset.
 */
package com.ixrovio.live.utils

import com.ixrovio.live.liveroom.common.LiveRepository

object ServerTimeUtils {

    /**
     * Computes usedAt minus stamp plus timeOffset, with a usedAt of 0 meaning now; e.g. usedAt
     * 10000, stamp 8000 and timeOffset 50000 give 52000.
     */
    fun calculateServerTime(stamp: Long, timeOffset: Long, usedAt: Long): Long {
        return (if (usedAt == 0L) System.currentTimeMillis() else usedAt) - stamp + timeOffset
    }

    /**
     * 获取服务端当前时间 毫秒值
     */
    fun getServerTime(): Long {
        return calculateServerTime(LiveRepository.sharedInstance.lastStamp, LiveRepository.sharedInstance.lastPullTime, System.currentTimeMillis())
    }

    /**
     * 获取本机基于服务器差异的时间戳
     */
    fun getLocalServerTime(): Long {
        return calculateServerTime(LiveRepository.sharedInstance.localTimestamp, LiveRepository.sharedInstance.currentTimestamp, System.currentTimeMillis())
    }

    /**
     * 计算自 stamp 起经过的时间，stamp 为 0 时返回 0
     */
    fun calculateElapsedTime(stamp: Long): Long {
        var diffLocalTime = 0L
        if (stamp != 0L) {
            // The gap between the two repository stamps is subtracted, so the elapsed time since
            // stamp is corrected by that difference.
            diffLocalTime = LiveRepository.sharedInstance.localTimestamp - LiveRepository.sharedInstance.currentTimestamp
            return (System.currentTimeMillis() - stamp - diffLocalTime)
        }
        return diffLocalTime
    }
}
