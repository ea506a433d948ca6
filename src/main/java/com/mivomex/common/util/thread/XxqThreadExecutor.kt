package com.mivomex.common.util.thread

import java.util.concurrent.Executors

/** The app's background executor: runs a task off the calling thread. */
object XxqThreadExecutor {
    private val executor = Executors.newCachedThreadPool()

    fun execute(task: Runnable) = executor.execute(task)
}
