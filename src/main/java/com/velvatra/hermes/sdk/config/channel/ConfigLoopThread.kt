/*
 * Provides a coroutine scope backed by a single dedicated thread. Coroutines launched on scope
 * without another dispatcher therefore run one at a time on a thread named "channelLoop-" plus a
 * counter. ChannelConfigManager starts its loop iterations here.
 */
package com.velvatra.hermes.sdk.config.channel

import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object ConfigLoopThread {
    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1,
        object : ThreadFactory {
            // Starts at 1, so the first thread is named channelLoop-1.
            private val counter: AtomicInteger = AtomicInteger(1)
            override fun newThread(r: Runnable?): Thread {
                AppMethodBeat.i(32424);
                val thread = Thread(r, "channelLoop-" + counter.getAndIncrement())
                AppMethodBeat.o(32424);
                return thread
            }
        })


    val scope: CoroutineScope = CoroutineScope(threadPool.asCoroutineDispatcher())

}
