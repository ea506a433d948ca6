/*
 * One click throttle shared by all callers; calls are synchronized.
 */
package com.bx.deal.foundation.view

object SafeClickDefer {
    private var lastClickTime: Long = 0

    @Synchronized
    @JvmOverloads
    fun isRapidClick(interval: Long = 1000L): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime
        // With interval 1000, a call 800 ms after the last accepted one returns true without
        // moving the stored time.
        if (timeDiff <= interval) {
            return true
        }
        lastClickTime = currentTime
        return false
    }
}
