/*
 * Supplies a coroutine scope backed by one pooled thread, so coroutines launched on scope run one
 * at a time. The thread is named mercury-chatroom-N, with N counting up from 1.
 */
package com.velvatra.mercury.library.chatroom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object CoroutinePool {
    private val threadPool = Executors.newFixedThreadPool(1, object : ThreadFactory {
        private val threadCounter = AtomicInteger(1)

        override fun newThread(r: Runnable?): Thread {
            return Thread(r, "mercury-chatroom-" + threadCounter.getAndIncrement())
        }
    })

    val scope: CoroutineScope = CoroutineScope(threadPool.asCoroutineDispatcher())
}
