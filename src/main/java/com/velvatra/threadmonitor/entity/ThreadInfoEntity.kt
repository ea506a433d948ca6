/*
 * Holds the monitoring data for one thread; toPolyModel copies its current fields into a
 * SinglePolyModel, and reset returns every field except mHash to its declared initial value.
 */
package com.velvatra.threadmonitor.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.poly.SinglePolyModel
import com.velvatra.threadmonitor.util.TraceModel

import java.lang.ref.WeakReference

class ThreadInfoEntity {
    /**
     * 线程信息
     */
    internal var threadRef: WeakReference<Thread>? = null

    /**
     * 线程ID
     */
    var id: Long = -1

    /**
     * 线程池ID
     */
    var poolKeyCode: Int? = null

    /**
     * 由哪个类调用产生的线程
     */
    var callFrom: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 11612, 0).isSupported) return
            AppMethodBeat.i(44883)
            field = value
            AppMethodBeat.o(44883)
        }

    /**
     * 创建线程的线程ID
     */
    var callThreadId: Long = -1

    /**
     * 线程创建的时间
     */
    var callTime: Long = 0

    /**
     * trace信息
     */
    var traceModel: TraceModel? = null

    /**
     * 对象的hash
     */
    private val mHash: Int = hashCode()

    fun toPolyModel(): SinglePolyModel {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11612, 1)
        if (proxy.isSupported) return proxy.result as SinglePolyModel
        AppMethodBeat.i(44900)
        // The model receives the same WeakReference, not the Thread itself, and a snapshot of the
        // other fields at this moment.
        val model = SinglePolyModel(
            threadRef,
            callTime,
            mHash,
            id,
            callFrom,
            callThreadId,
            traceModel,
            poolKeyCode
        )
        AppMethodBeat.o(44900)
        return model
    }

    fun reset() {
        threadRef = null
        id = -1
        callFrom = ""
        callThreadId = -1
        callTime = 0
        poolKeyCode = null
        traceModel = null
    }
}
