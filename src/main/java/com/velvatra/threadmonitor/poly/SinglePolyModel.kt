/*
 * Describes one tracked thread for the aggregation reports, holding the thread weakly and always
 * counting as one unit for both remaining size and child count. poolKey links it to the owning
 * pool's keyCode, and ThreadAllPoly uses that link to fold the thread under that pool instead of
 * listing it alone.
 */
package com.velvatra.threadmonitor.poly

import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl
import com.velvatra.threadmonitor.util.TraceModel
import java.lang.ref.WeakReference

class SinglePolyModel(
    private val threadRef: WeakReference<Thread>?,
    private val callTime: Long,
    private val keyCode: Int,
    private val id: Long,
    private val callFrom: String,
    private val callThreadId: Long,
    private val threadTrace: TraceModel?,
    //所属线程池的keyCode，不在线程池中为null
    private val poolKey: Int?) : IPolyModel {
    override fun callTime(): Long {
        return callTime
    }

    override fun keyCode(): Int {
        return keyCode
    }

    override fun key(): String {
        return threadTrace?.unionKey ?: "unknown"
    }

    override fun isAlive(): Boolean {
        return ThreadInfoUtilImpl.isAlive(threadRef?.get())
    }

    fun poolKey(): Int? {
        return poolKey
    }

    override fun asChildCount(): Int {
        return 1
    }

    override fun asChildValue(): String {
        // Only the key code, so a free thread shows in a group's child list as e.g. 42.
        return "${keyCode}"
    }

    override fun getRemainSize(): Int {
        return 1
    }

    override fun string(scene: String): String {
        // allThread_array_key_child is the line ThreadAllPoly nests under its pool's entry. The
        // item scenes add creation details and the full trace.
        when (scene) {
            "poolRemain_array", "allThread_array_time" -> return "${callTime} ${keyCode} 线程: ${key()} id: ${id}"
            "poolRemain_item", "allThread_item" -> return "${callTime} ${keyCode} 线程: ${key()} id: ${id} 创建方式: ${callFrom}, 创建Id: ${callThreadId}, poolKey: ${poolKey} \n ${threadTrace?.trace}"
            "allThread_array_key_all" -> return key()
            "allThread_array_key_child" -> return "线程: $keyCode ${key()}"
            else -> return "PoolPolyModel failed scene = $scene"
        }
    }
}
