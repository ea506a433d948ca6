/*
 * Hands out process-wide message ids with a lock-free compare-and-set loop.
 */
package com.velvatra.mercury.library.tunnel.util

import java.util.concurrent.atomic.AtomicInteger

object MessageId {
    private val messageIdCounter = AtomicInteger(0)

    //生成负数消息id, 计数达到8000000后从0重新开始
    fun nextId(): Int {
        var current: Int
        var next: Int
        do {
            current = messageIdCounter.get()
            // After 8000000 the counter goes back to 1, so ids run from -1 to -8000000 and are
            // never 0.
            next = if (current >= 8000000) 1 else current + 1
        } while (!messageIdCounter.compareAndSet(current, next))
        return -next
    }
}
