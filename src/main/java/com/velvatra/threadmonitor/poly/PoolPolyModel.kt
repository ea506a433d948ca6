/*
 * Describes one tracked executor for the aggregation reports and holds it only through a weak
 * reference. Once the executor is collected, or if it is not a ThreadPoolExecutor, getRemainSize
 * and asChildCount return 0 and asChildValue returns a null marker. The grouping key comes from
 * the trace's unionKey, and string() chooses a text layout from the scene name.
 */
package com.velvatra.threadmonitor.poly

import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl
import com.velvatra.threadmonitor.util.TraceModel
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

class PoolPolyModel(
    private val threadPoolRef: WeakReference<ExecutorService>?,
    private val callTime: Long,
    private val keyCode: Int,
    private val callThreadId: Long,
    private val poolTrace: TraceModel?) : IPolyModel {

    //聚合分割键
    override fun key(): String {
        return poolTrace?.unionKey ?: "unknown"
    }

    override fun callTime(): Long {
        return callTime
    }

    override fun keyCode(): Int {
        return keyCode
    }

    //线程池是否存活
    override fun isAlive(): Boolean {
        return ThreadInfoUtilImpl.isAlive(threadPoolRef?.get())
    }

    //线程池内剩余数量
    override fun getRemainSize(): Int {
        val executorService = threadPoolRef?.get()
        if (executorService is ThreadPoolExecutor) {
            // Reports at least corePoolSize even when fewer threads exist, e.g. core 4 with 1
            // started gives 4.
            return Math.max(executorService.poolSize, executorService.corePoolSize)
        }
        return 0
    }

    //线程池内当前线程数
    override fun asChildCount(): Int {
        val executorService = threadPoolRef?.get()
        if (executorService is ThreadPoolExecutor) {
            return executorService.poolSize
        }
        return 0
    }

    override fun asChildValue(): String {
        val executorService = threadPoolRef?.get()
        if (executorService is ThreadPoolExecutor) {
            // Key code, core size and current size, e.g. (12, 4, 2). ThreadAllPoly uses this as
            // the child entry for a pool that has no grouped threads.
            return "(${keyCode}, ${executorService.corePoolSize}, ${executorService.poolSize})"
        }
        return "(${keyCode}, null)"
    }

    override fun string(scene: String): String {
        // Unknown scenes return an error text instead of throwing. There is no
        // allThread_array_key_child branch here, and ThreadAllPoly requests that scene only from
        // SinglePolyModel.
        when (scene) {
            "poolRemain_array", "allThread_array_time" -> return "${callTime} ${keyCode} 线程池: ${key()} getRemainSize: ${getRemainSize()}"
            "poolRemain_item", "allThread_item" -> {
                val sb = StringBuilder()
                sb.append("${callTime} ${keyCode} 线程池: ${key()} 创建线程id: ${callThreadId}")
                // The pool is read once, so its details are appended only if it was still
                // reachable at this moment. The trace is appended either way.
                val poolValue = threadPoolRef?.get()
                if (poolValue != null) {
                    if (poolValue is ThreadPoolExecutor) {
                        sb.append(" allowsCoreThreadTimeOut: ${poolValue.allowsCoreThreadTimeOut()} corePoolSize: ${poolValue.corePoolSize} poolSize: ${poolValue.poolSize} completedTaskCount: ${poolValue.completedTaskCount}")
                    }
                }
                sb.append(" \n ${poolTrace?.trace}")
                return sb.toString()
            }
            "allThread_array_key_all" -> return key()
            else -> return "PoolPolyModel failed scene = $scene"
        }
    }
}
