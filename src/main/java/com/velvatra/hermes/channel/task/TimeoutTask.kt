/*
 * Runs as a Runnable that reports onStart, then blocks its thread on a one-shot latch until
 * another thread calls succeed or fail, or the timeout passes and it fails itself. Because done is
 * set under lock, only the first succeed or fail call reaches the callback, and later calls are
 * only logged. Each instance takes a number from a shared counter for its log lines.
 */
package com.velvatra.hermes.channel.task

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.logger.HLogUtil
import java.util.concurrent.BrokenBarrierException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

open class TimeoutTask<K, V>(
    private val timeoutMillis: Long = 15 * 1000,
    val request: K,
    val callBack: CallBack<K, V>
) : Runnable {
    val TAG = this::class.java.simpleName

    /**
     * succeed or fail counts this down, which releases the thread waiting in run before the
     * timeout.
     */
    private val latch = CountDownLatch(1)

    /**
     * 标识是否已经结束
     */
    @Volatile
    private var done: Boolean = false
    private val taskId = taskIdCounter.getAndIncrement()


    override fun run() {
        callBack.onStart(request)
        try {
            // The default wait is 15 seconds, and a zero or negative timeout waits with no limit.
            if (timeoutMillis > 0) {
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
            } else {
                latch.await()
            }
        } catch (e: InterruptedException) {
            HLogUtil.logError(TAG, "request $request , taskId:$taskId , InterruptedException")
            e.printStackTrace()
        } catch (e: BrokenBarrierException) {
            e.printStackTrace()
            HLogUtil.logError(TAG, "request $request , taskId:$taskId , BrokenBarrierException")
        }
        // This line is reached after a timeout or an interrupt as well as after a normal finish.
        // done tells these cases apart, and routing through fail keeps the single-callback rule.
        if (!done) {
            fail(HermesException("-1", "task timeout"))
        }
    }

    private val lock = Object()

    fun fail(t: HermesException) {
        synchronized(lock) {
            if (done) {
                HLogUtil.logSorakaEvent(
                    TAG,
                    TAG,
                    "callback status",
                    "You should call doResponse or doFinish only once!"
                )
                return
            }
            done = true
        }

        // The callback runs outside the lock on the calling thread. When the task times out, that
        // is the task's own pool thread.
        HLogUtil.logDebug(TAG, "request $request , taskId:$taskId , doFailure$t")
        latch.countDown()
        callBack.onFailure(t)
    }

    fun succeed(request: K, response: V) {
        synchronized(lock) {
            if (done) {
                HLogUtil.logSorakaEvent(
                    TAG,
                    TAG,
                    "callback status",
                    "You should call doResponse or doFinish only once!"
                )
                return
            }
            done = true
        }

        HLogUtil.logDebug(TAG, "request $request , taskId:$taskId , response $response")
        latch.countDown()
        callBack.onResponse(request, response)
    }


    interface CallBack<K, V> {
        fun onStart(data: K)
        fun onResponse(request: K, response: V)
        fun onFailure(t: HermesException)
    }

    companion object {
        private val taskIdCounter: AtomicInteger = AtomicInteger()
    }
}
