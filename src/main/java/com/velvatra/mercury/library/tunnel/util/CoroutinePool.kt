/*
 * Provides a coroutine scope backed by one dedicated thread, so coroutines launched through it
 * never run in parallel with each other.
 */
package com.velvatra.mercury.library.tunnel.util

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * netty 使用的单线程协程池
 */
object CoroutinePool {

    //单线程池, 线程名为 mercury-netty-N
    private val threadPool =
        Executors.newFixedThreadPool(1, object : ThreadFactory {
            private val threadCounter = AtomicInteger(1)
            // The counter only shows in names if the pool replaces its thread, e.g.
            // mercury-netty-2.
            override fun newThread(r: Runnable?) =
                Thread(r, "mercury-netty-${threadCounter.getAndIncrement()}")
        })

    val scope: CoroutineScope = CoroutineScope(threadPool.asCoroutineDispatcher())

}
