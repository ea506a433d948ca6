package com.velvatra.hermes.channel.mercury

import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The older mercury send task, keyed by its message id: run() starts the task, then waits for its
 * result; one that gets none within the timeout fails. Only the first result counts.
 */
abstract class TimeoutTask<T>(val id: String, private val timeoutMillis: Long = 15 * 1000) : Runnable {
    private val latch = CountDownLatch(1)
    private val lock = Any()
    @Volatile
    private var done = false

    abstract fun createTask()

    abstract fun onSuccess(result: T)

    abstract fun onFailure(throwable: Throwable?)

    override fun run() {
        createTask()
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            HLogUtil.logError("TimeoutTask", "task $id interrupted")
        }
        if (!done) {
            notifyFailure(Throwable("task timeout"))
        }
    }

    fun notifySuccess(result: T) {
        if (finish()) {
            onSuccess(result)
        }
    }

    fun notifyFailure(throwable: Throwable) {
        if (finish()) {
            onFailure(throwable)
        }
    }

    private fun finish(): Boolean {
        synchronized(lock) {
            if (done) {
                return false
            }
            done = true
        }
        latch.countDown()
        return true
    }
}
