package com.velvatra.hermes.comm.threads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 线程池
 *
 */
object CoroutinePool {
    /**
     * 负责异步工作的线程池，核心线程数量为 1 个
     */
    private val threadPool = Executors.newFixedThreadPool(1, object : ThreadFactory {
        // Only used to name threads; if the single thread dies, its replacement takes the next
        // number.
        private val threadCount = AtomicInteger(0)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "hermes-" + threadCount.andIncrement)
        }
    })
    /**
     * 创建一个新的 CoroutineScope，使用 threadPool 内的线程
     *
     * @return CoroutineScope
     */
    fun createScope(): CoroutineScope {
        // Every scope shares the one thread, so all their work runs serially and one blocking call
        // stalls the rest.
        return CoroutineScope(threadPool.asCoroutineDispatcher())
    }

    /**
     * One scope on the pool's thread, kept for work that must run in the order it was started.
     */
    val singleScope: CoroutineScope by lazy { createScope() }

    /**
     * 发送到主线程
     *
     * @param invoke
     */
    fun postToMainThread(invoke: () -> Unit) {
        uiHandler.post(invoke)
    }

    /**
     * 在主线程执行
     *
     * @param invoke
     */
    fun runOnMainThread(invoke: () -> Unit) {
        // Runs inline when already on the main thread, so it finishes before returning.
        if (isMainThread()) {
            invoke()
        } else {
            postToMainThread(invoke)
        }
    }

    fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread === Thread.currentThread()
    }

    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }
}
