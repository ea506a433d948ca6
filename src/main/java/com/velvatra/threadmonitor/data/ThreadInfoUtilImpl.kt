/*
 * Keeps a process-wide registry of monitored threads, keyed by thread id, and thread pools, keyed
 * by name, in two concurrent maps. addThread/addPool register entries, and removeThread/removePool
 * drop them and hand the removed entity to ThreadEntityCache. The count and list queries read
 * these maps, and the list queries first prune dead threads and pools that have terminated or been
 * collected. Every method first calls PatchDispatcher.dispatch and returns early, with its result,
 * when isSupported is set. Each body is bracketed by AppMethodBeat.i/o with one matching id on
 * every return path.
 */
package com.velvatra.threadmonitor.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.entity.ThreadInfoEntity
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity
import com.velvatra.threadmonitor.poly.IPolyModel

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

object ThreadInfoUtilImpl {
    /**
     * Thread entries by thread id; an entry whose poolKeyCode is non-null counts as running inside
     * a pool, otherwise as a standalone thread.
     */
    private val singleInfoMap = ConcurrentHashMap<Long, ThreadInfoEntity>()
    /**
     * Pool entries by pool name; adding a name that is already present replaces the earlier
     * entity.
     */
    private val poolInfoMap = ConcurrentHashMap<String, ThreadPoolInfoEntity>()

    /**
     * 新增非线程池化的线程监控信息
     */
    fun addThread(threadId: Long?, info: ThreadInfoEntity?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(threadId, info), this, false, 11611, 0).isSupported) return
        AppMethodBeat.i(44813)
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead of
        // reaching the put.
        if (null == threadId || null == info) {
            AppMethodBeat.o(44813)
            return
        }
        singleInfoMap[threadId] = info
        AppMethodBeat.o(44813)
    }

    /**
     * 当新增非线程池化的线程监控信息被回收掉，删除信息
     */
    fun removeThread(threadId: Long?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(threadId), this, false, 11611, 1).isSupported) return
        AppMethodBeat.i(44818)
        val id = threadId ?: run {
            AppMethodBeat.o(44818)
            return
        }
        // Only an entry that was actually present is handed to ThreadEntityCache; an unknown id
        // does nothing.
        singleInfoMap.remove(id)?.apply {
            ThreadEntityCache.setThreadInfoEntity(this)
        }
        AppMethodBeat.o(44818)
    }

    /**
     * 新增线程池任务监控信息
     */
    fun addPool(poolName: String?, poolInfo: ThreadPoolInfoEntity?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(poolName, poolInfo), this, false, 11611, 2).isSupported) return
        AppMethodBeat.i(44819)
        if (null == poolName || null == poolInfo) {
            AppMethodBeat.o(44819)
            return
        }
        poolInfoMap[poolName] = poolInfo
        AppMethodBeat.o(44819)
    }

    /**
     * 删除线程池任务监控信息
     */
    fun removePool(poolName: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(poolName), this, false, 11611, 3).isSupported) return
        AppMethodBeat.i(44824)
        val id = poolName ?: run {
            AppMethodBeat.o(44824)
            return
        }
        poolInfoMap.remove(id)?.apply {
            ThreadEntityCache.setPoolInfoEntity(this)
        }
        AppMethodBeat.o(44824)
    }

    /**
     * 获取非线程池中，正在执行单个线程的数量
     * 不包含线程池中的
     */
    internal fun getSingleRunningSize(): Int {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 4)
        if (proxy.isSupported) return proxy.result as Int
        AppMethodBeat.i(44826)
        var result = 0
        singleInfoMap.forEach {
            if (it.value.poolKeyCode == null) {
                result++
            }
        }
        AppMethodBeat.o(44826)
        return result
    }

    /**
     * 获取线程池中，正在执行单个线程的数量
     * 不包含非线程池中的
     */
    internal fun getPoolRunningSize(): Int {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 5)
        if (proxy.isSupported) return proxy.result as Int
        AppMethodBeat.i(44827)
        // Derived rather than counted: with 5 entries of which 2 have a null poolKeyCode, this
        // returns 5 - 2 = 3, the entries carrying a pool key.
        val result = singleInfoMap.size - getSingleRunningSize()

        AppMethodBeat.o(44827)
        return result
    }

    /**
     * 获取线程池的数量
     */
    internal fun getPoolCount(): Int {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 6)
        if (proxy.isSupported) return proxy.result as Int
        AppMethodBeat.i(44830)
        val result = poolInfoMap.size

        AppMethodBeat.o(44830)
        return result
    }

    /**
     * 获取线程池中当前的线程总数
     */
    internal fun getPoolSize(): Int {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 7)
        if (proxy.isSupported) return proxy.result as Int
        AppMethodBeat.i(44834)
        var result = 0
        // Only pools that are still referenced and are ThreadPoolExecutor instances add their
        // poolSize; a cleared reference or another ExecutorService type adds 0.
        poolInfoMap.forEach {
            it.value.threadPoolRef?.get()?.apply {
                if (this is ThreadPoolExecutor) {
                    result += poolSize
                }
            }
        }

        AppMethodBeat.o(44834)
        return result
    }

    /**
     * 获取任务池中线程池未用满的线程池列表
     */
    internal fun getPoolRemainList(offset: Int): ArrayList<IPolyModel> {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(offset), this, false, 11611, 8)
        if (proxy.isSupported) return proxy.result as ArrayList<IPolyModel>
        AppMethodBeat.i(44836)
        // Drops terminated or collected pools first so they are not turned into models.
        checkPoolAlive()
        val result = ArrayList<IPolyModel>()
        poolInfoMap.forEach {
            val model = it.value.toPolyModel()
            // Keeps a pool whose model reports getRemainSize() of at least offset; with offset 2,
            // a pool reporting 1 is left out and one reporting 2 is kept.
            if (model.getRemainSize() >= offset) {
                result.add(model)
            }
        }

        AppMethodBeat.o(44836)
        return result
    }

    /**
     * 获取线程池列表和线程列表
     */
    internal fun getAllList(): ArrayList<IPolyModel> {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 9)
        if (proxy.isSupported) return proxy.result as ArrayList<IPolyModel>
        AppMethodBeat.i(44838)
        checkAlive()
        // Sizes the list for every current entry plus three spare slots, so the adds below
        // normally do not grow it.
        val length = singleInfoMap.size + poolInfoMap.size + 3
        val result = ArrayList<IPolyModel>(length)
        // Pools are added before single threads, so callers see all pool models first.
        poolInfoMap.forEach {
            val model = it.value.toPolyModel()
            result.add(model)
        }
        singleInfoMap.forEach {
            val model = it.value.toPolyModel()
            result.add(model)
        }

        AppMethodBeat.o(44838)
        return result
    }

    /**
     * Synchronized so two callers of checkAlive do not prune the maps at the same time.
     */
    @Synchronized
    internal fun checkAlive() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 10).isSupported) return
        AppMethodBeat.i(44839)
        checkSingleAlive()
        checkPoolAlive()
        AppMethodBeat.o(44839)
    }

    private fun checkSingleAlive() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 11).isSupported) return
        AppMethodBeat.i(44842)
        // ConcurrentHashMap iterators are weakly consistent and support remove, so dead entries
        // are deleted during the scan without a ConcurrentModificationException.
        val iterator = singleInfoMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // A cleared WeakReference or a missing threadRef yields null, which isAlive treats as
            // dead, so such entries are removed too.
            val thread = entry.value.threadRef?.get()
            if (!isAlive(thread)) {
                iterator.remove()
            }
        }
        AppMethodBeat.o(44842)
    }

    private fun checkPoolAlive() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 11611, 12).isSupported) return
        AppMethodBeat.i(44843)
        val iterator = poolInfoMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // A pool counts as dead once it has terminated or its reference is cleared; a pool
            // that is shut down but still finishing tasks is kept.
            val pool = entry.value.threadPoolRef?.get()
            if (!isAlive(pool)) {
                iterator.remove()
            }
        }
        AppMethodBeat.o(44843)
    }

    internal fun isAlive(thread: Thread?): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(thread), this, false, 11611, 13)
        if (proxy.isSupported) return proxy.result as Boolean
        AppMethodBeat.i(44846)
        // Null gives false because the safe call yields null, which is not equal to true.
        val result = thread?.isAlive == true
        AppMethodBeat.o(44846)
        return result
    }

    internal fun isAlive(executorService: ExecutorService?): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(executorService), this, false, 11611, 14)
        if (proxy.isSupported) return proxy.result as Boolean
        AppMethodBeat.i(44849)
        // True only for a non-null executor whose isTerminated is false.
        val result = executorService?.isTerminated?.not() == true
        AppMethodBeat.o(44849)
        return result
    }
}
