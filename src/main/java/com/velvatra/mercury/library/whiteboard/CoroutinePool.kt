/*
 * Supplies a coroutine scope backed by a one-thread executor, so every coroutine launched in it
 * runs on a single thread named mercury-whiteboard-N and no two of them run in parallel.
 */
package com.velvatra.mercury.library.whiteboard

import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object CoroutinePool {

    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1, object : ThreadFactory {
        private val threadCounter = AtomicInteger(1)

        override fun newThread(r: Runnable?): Thread {
            AppMethodBeat.i(31770);
            // The counter starts at 1 and advances only when the pool creates a replacement
            // thread.
            val thread = Thread(r, "mercury-whiteboard-${threadCounter.getAndIncrement()}")
            AppMethodBeat.o(31770);
            return thread
        }
    })
    val scope = CoroutineScope(threadPool.asCoroutineDispatcher())

}
