/*
 * Walks a fixed reconnect delay table under one lock: nextDelayMillis reads the current step,
 * increaseRetryIndex advances it and resetRetryIndex starts over.
 */
package com.velvatra.mercury.library.tunnel.policy

import java.util.concurrent.atomic.AtomicInteger

/**
 * 重连策略 核心
 */
class ReconnectPolicy {

    //当前重试下标
    private var retryIndex: AtomicInteger = AtomicInteger(0)

    //重连间隔, seconds => 0,1,1,2,3,5,8,13,21,34,55,89
    private val backoffSeconds = arrayOf(0, 1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89)
    private val backoffLock = Any()

    //得到当前retryTime
    fun nextDelayMillis(): Long {
        synchronized(backoffLock) {
            // Index 4 holds 3, giving 3000 ms.
            return backoffSeconds[retryIndex.get()] * 1000L
        }
    }

    //重试下标+1, 不超过最后一个间隔
    fun increaseRetryIndex() {
        synchronized(backoffLock) {
            // Caps at index 11, so later calls keep returning 89000 ms.
            if (retryIndex.get() < backoffSeconds.size - 1) {
                retryIndex.incrementAndGet()
            }
        }
    }

    //重试下标重置为0
    fun resetRetryIndex() {
        synchronized(backoffLock) {
            retryIndex.set(0)
        }
    }
}
