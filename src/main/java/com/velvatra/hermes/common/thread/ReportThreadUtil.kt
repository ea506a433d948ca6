/*
 * Exposes a single-thread executor whose thread is named ReportThreadUtil, so submitted tasks run
 * one after another in submission order.
 */
package com.velvatra.hermes.common.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

object ReportThreadUtil {

    val threadPool: ExecutorService = Executors.newSingleThreadExecutor(
        object : ThreadFactory {
            override fun newThread(r: Runnable?): Thread {
                val thread = Thread(r, "ReportThreadUtil")
                return thread
            }
        })

}
