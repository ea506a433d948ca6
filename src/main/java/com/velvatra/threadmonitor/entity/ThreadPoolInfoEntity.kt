/*
 * Holds the monitoring data for one thread pool; toPolyModel snapshots it into a PoolPolyModel,
 * and keyCode exposes the hash fixed at construction.
 */
package com.velvatra.threadmonitor.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.poly.PoolPolyModel
import com.velvatra.threadmonitor.util.TraceModel

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService

class ThreadPoolInfoEntity {

    /**
     * 线程池实例
     */
    internal var threadPoolRef: WeakReference<ExecutorService>? = null

    /**
     * 创建的线程ID
     */
    var callThreadId: Long = -999999

    /**
     * 线程池创建的时间
     */
    var callTime: Long = 0

    /**
     * 对象的hash
     */
    private val mHash: Int = hashCode()

    /**
     * trace信息
     */
    var traceModel: TraceModel? = null

    fun toPolyModel(): PoolPolyModel {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11613, 0)
        if (proxy.isSupported) return proxy.result as PoolPolyModel
        AppMethodBeat.i(44914)
        val model = PoolPolyModel(
            threadPoolRef,
            callTime,
            mHash,
            callThreadId,
            traceModel
        )
        AppMethodBeat.o(44914)
        return model
    }

    /**
     * Returns the construction-time hash, which reset does not change.
     */
    fun keyCode() = mHash

    /**
     * Clears the pool reference, so an entity still in the registry after reset would be pruned
     * there as dead.
     */
    fun reset() {
        threadPoolRef = null
        callThreadId = -1
        callTime = 0
        traceModel = null
    }
}
