/*
 * Records where threads, timers, handler threads and executor services were created, and hands
 * those records to ThreadInfoUtilImpl. Each thread add method takes a recycled ThreadInfoEntity
 * from ThreadEntityCache. It fills in a weak reference to the thread, the thread id, a callFrom
 * label naming the creation path, the calling thread's id, a wall-clock time and the TraceModel,
 * then registers the record under the thread id. Executor services get ThreadPoolInfoEntity
 * records keyed by the pool name from TraceUtil. The remove methods look records up again by the
 * same key.
 */
package com.velvatra.threadmonitor.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity
import com.velvatra.threadmonitor.util.MonitorDebugUtil
import com.velvatra.threadmonitor.util.TraceModel
import com.velvatra.threadmonitor.util.TraceUtil

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService

/**
 * desc : Util of organize domain data
 */
object ThreadInfoUtil {

    /**
     * The entity may be a reused one, so each field set here overwrites old data. poolKeyCode is
     * not set in this method and keeps whatever the cache's reset or a fresh constructor leaves.
     */
    fun threadAdd(thread: Thread, model: TraceModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread, model), this, false, 11610, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44758)
        ThreadEntityCache.newThreadInfoEntity().also {
            // The weak reference lets the thread be garbage-collected while this record is still
            // registered.
            it.threadRef = WeakReference(thread)
            it.id = thread.id
            it.callFrom = "new Thread"
            // This is the thread running this call, the one creating the tracked thread, not the
            // tracked thread itself.
            it.callThreadId = Thread.currentThread().id
            it.callTime = System.currentTimeMillis()
            it.traceModel = model
            MonitorDebugUtil.v("")
            ThreadInfoUtilImpl.addThread(thread.id, it)
        }
        AppMethodBeat.o(44758)
    }

    /**
     * Works like the two-argument threadAdd, but labels the record as a pool-created thread and
     * stores keyCode as given, null included.
     */
    fun threadAdd(thread: Thread, model: TraceModel, keyCode: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread, model, keyCode), this, false, 11610, 1).isSupported) {
            return
        }
        AppMethodBeat.i(44761)
        ThreadEntityCache.newThreadInfoEntity().also {
            it.threadRef = WeakReference(thread)
            it.id = thread.id
            it.callFrom = "new ThreadByPool"
            it.callThreadId = Thread.currentThread().id
            it.callTime = System.currentTimeMillis()
            it.poolKeyCode = keyCode
            it.traceModel = model
            MonitorDebugUtil.v("")
            ThreadInfoUtilImpl.addThread(thread.id, it)
        }

        AppMethodBeat.o(44761)
    }

    /**
     * threadRemove, handlerThreadRemove and poolRunnableRemove all pass only thread.id to
     * removeThread, so they differ only in their dispatch index.
     */
    fun threadRemove(thread: Thread) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread), this, false, 11610, 2).isSupported) {
            return
        }
        AppMethodBeat.i(44763)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removeThread(thread.id)
        AppMethodBeat.o(44763)
    }

    fun timerAdd(thread: Thread, model: TraceModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread, model), this, false, 11610, 3).isSupported) {
            return
        }
        AppMethodBeat.i(44765)
        ThreadEntityCache.newThreadInfoEntity().also {
            it.threadRef = WeakReference(thread)
            it.id = thread.id
            it.callFrom = "new Timer"
            it.callThreadId = Thread.currentThread().id
            it.callTime = System.currentTimeMillis()
            it.traceModel = model
            MonitorDebugUtil.v("")
            ThreadInfoUtilImpl.addThread(thread.id, it)
        }
        AppMethodBeat.o(44765)
    }

    fun handlerThreadAdd(thread: Thread, model: TraceModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread, model), this, false, 11610, 4).isSupported) {
            return
        }
        AppMethodBeat.i(44767)
        ThreadEntityCache.newThreadInfoEntity().also {
            it.threadRef = WeakReference(thread)
            it.id = thread.id
            it.callFrom = "new HandlerThread"
            it.callThreadId = Thread.currentThread().id
            it.callTime = System.currentTimeMillis()
            it.traceModel = model
            MonitorDebugUtil.v("")
            ThreadInfoUtilImpl.addThread(thread.id, it)
        }

        AppMethodBeat.o(44767)
    }

    fun handlerThreadRemove(thread: Thread) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread), this, false, 11610, 5).isSupported) {
            return
        }
        AppMethodBeat.i(44769)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removeThread(thread.id)
        AppMethodBeat.o(44769)
    }

    /**
     * poolKeyCode comes from poolEntity?.keyCode(), so it is null when no pool entity is passed;
     * model may be null as well.
     */
    fun factoryAdd(thread: Thread, model: TraceModel?, poolEntity: ThreadPoolInfoEntity?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread, model, poolEntity), this, false, 11610, 6).isSupported) {
            return
        }
        AppMethodBeat.i(44771)
        ThreadEntityCache.newThreadInfoEntity().also {
            it.threadRef = WeakReference(thread)
            it.id = thread.id
            it.callFrom = "ThreadFactory."
            it.callThreadId = Thread.currentThread().id
            it.callTime = System.currentTimeMillis()
            it.poolKeyCode = poolEntity?.keyCode()
            it.traceModel = model
            MonitorDebugUtil.v("")
            ThreadInfoUtilImpl.addThread(thread.id, it)
        }
        AppMethodBeat.o(44771)
    }

    fun poolRunnableAdd(
        thread: Thread,
        model: TraceModel?,
        callThreadId: Long?,
        poolEntity: ThreadPoolInfoEntity?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread, model, callThreadId, poolEntity), this, false, 11610, 7).isSupported) {
            return
        }
        AppMethodBeat.i(44773)
        ThreadEntityCache.newThreadInfoEntity().also {
            it.threadRef = WeakReference(thread)
            it.id = thread.id
            it.callFrom = "PoolRunnable"
            // The submitting thread's id comes from the caller rather than from
            // Thread.currentThread(); a null id is stored as 0.
            it.callThreadId = callThreadId ?: 0L
            it.callTime = System.currentTimeMillis()
            it.poolKeyCode = poolEntity?.keyCode()
            it.traceModel = model
            MonitorDebugUtil.v("")
            ThreadInfoUtilImpl.addThread(thread.id, it)
        }
        AppMethodBeat.o(44773)
    }

    fun poolRunnableRemove(thread: Thread) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(thread), this, false, 11610, 8).isSupported) {
            return
        }
        AppMethodBeat.i(44774)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removeThread(thread.id)
        AppMethodBeat.o(44774)
    }

    /**
     * The returned entity is the same object registered through addPool. factoryAdd and
     * poolRunnableAdd accept such an entity and copy its keyCode() into each thread record's
     * poolKeyCode.
     */
    fun executorAdd(service: ExecutorService, model: TraceModel?) :ThreadPoolInfoEntity{
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(service, model), this, false, 11610, 9)
        if (result.isSupported) {
            return result.result as ThreadPoolInfoEntity
        }
        AppMethodBeat.i(44776)
        val entity = ThreadEntityCache.newPoolInfoEntity().also {
            it.threadPoolRef = WeakReference(service)
            it.callThreadId = Thread.currentThread().id
            it.callTime = System.currentTimeMillis()
            it.traceModel = model
            val poolName = TraceUtil.getThreadPoolName(service)
            MonitorDebugUtil.v("")
            // When TraceUtil yields no name, the pool is registered under "DEFAULT", so every
            // unnamed pool shares that one key.
            ThreadInfoUtilImpl.addPool(poolName?:"DEFAULT" ,it)
        }
        AppMethodBeat.o(44776)
        return entity
    }

    fun executorRemove(service: ExecutorService?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(service), this, false, 11610, 10).isSupported) {
            return
        }
        AppMethodBeat.i(44779)
        // The name is looked up again from the service, which may be null, and passed to
        // removePool without the "DEFAULT" substitution used in executorAdd.
        val poolName = TraceUtil.getThreadPoolName(service)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removePool(poolName)
        AppMethodBeat.o(44779)
    }

}
