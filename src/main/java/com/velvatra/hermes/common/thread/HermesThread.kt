/*
 * Runs posted blocks as coroutines on one background thread named hermes-N, so posted work runs
 * off the caller's thread one block at a time.
 */
package com.velvatra.hermes.common.thread

import com.velvatra.hermes.common.logger.HLogUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object HermesThread {

    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1, object : ThreadFactory {

        private val counter = AtomicInteger(1)

        override fun newThread(r: Runnable?): Thread {
            return Thread(r, "hermes-${counter.getAndIncrement()}")
        }
    })

    private val scope = CoroutineScope(threadPool.asCoroutineDispatcher())

    fun post(run: () -> Unit) {
        scope.launch {
            // The scope has a plain Job, so an uncaught failure would cancel it and stop later
            // posts from running, and this catch only logs the error.
            try {
                run()
            } catch (e: Throwable) {
                HLogUtil.logDebug("HermesThread", "HermesThread.post exception , " + e.message)
            }
        }
    }
}
