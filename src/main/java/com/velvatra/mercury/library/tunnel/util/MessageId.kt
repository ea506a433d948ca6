package com.velvatra.mercury.library.tunnel.util

import java.util.concurrent.atomic.AtomicInteger

object MessageId {
    private val messageIdCounter = AtomicInteger(0)

    //生成负数消息id, 计数达到8000000后从0重新开始
    fun nextId(): Int {
        if (messageIdCounter.get() >= 8000000) {
            messageIdCounter.set(0)
        }
        // Ids run -1, -2, … down to -8000000, then restart at -1.
        return -messageIdCounter.incrementAndGet()
    }
}
