/*
 * Recycles ThreadInfoEntity and ThreadPoolInfoEntity objects through two bounded queues of 64, so
 * monitoring code can reuse records instead of allocating new ones. Callers take records with the
 * new... methods, which poll a queue and construct a fresh object when it is empty. They give
 * records back with the set... methods, which offer into the same queue. Queue access happens only
 * inside @Synchronized helpers that lock on this object, since EvictingQueue does no locking of
 * its own.
 */
package com.velvatra.threadmonitor.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.common.collect.EvictingQueue
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.threadmonitor.entity.ThreadInfoEntity
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity

import java.util.concurrent.atomic.AtomicInteger

object ThreadEntityCache {

    /**
     * use to thread info data pool
     */
    val singleCount = AtomicInteger(0)
    /**
     * Holds at most 64 entities; offering one more evicts the oldest. After 70 returns with no
     * takes, it keeps the last 64 and drops the first 6.
     */
    private val singleDeque: EvictingQueue<ThreadInfoEntity> = EvictingQueue.create(64)
    fun setThreadInfoEntity(entity: ThreadInfoEntity) {
        // When the dispatch result reports isSupported, the method returns at once and the rest of
        // the body is skipped; every method in both files starts this way.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 11609, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44741)
        getOrSet(entity)
        AppMethodBeat.o(44741)
    }

    /**
     * On a cache hit it resets the entity and hands it out. On a miss it builds a new one and
     * bumps singleCount, so singleCount counts allocations only, never reuses.
     */
    fun newThreadInfoEntity(): ThreadInfoEntity {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11609, 1)
        if (result.isSupported) {
            return result.result as ThreadInfoEntity
        }
        AppMethodBeat.i(44743)
        val deque = getOrSet(null)
        if (deque != null) {
            deque.reset()
            AppMethodBeat.o(44743)
            return deque
        }
        singleCount.incrementAndGet()
        val entity = ThreadInfoEntity()
        AppMethodBeat.o(44743)
        return entity
    }

    // null polls a cached entity; non-null resets it and puts it back into the cache
    @Synchronized private fun getOrSet(entity: ThreadInfoEntity?): ThreadInfoEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 11609, 2)
        if (result.isSupported) {
            return result.result as ThreadInfoEntity?
        }
        AppMethodBeat.i(44745)
        val entity1 = if (entity == null) {
            singleDeque.poll()
        } else {
            // Thread entities are reset here on the way in and reset again in newThreadInfoEntity
            // on the way out.
            entity.reset()
            singleDeque.offer(entity)
            null
        }
        AppMethodBeat.o(44745)
        return entity1
    }

    /**
     * use to threadPool info data pool
     */
    val poolCount = AtomicInteger(0)
    /**
     * Uses the same 64-slot eviction as the thread queue; poolCount, declared above, counts only
     * the misses in newPoolInfoEntity.
     */
    private val pollDeque = EvictingQueue.create<ThreadPoolInfoEntity>(64)
    fun setPoolInfoEntity(entity: ThreadPoolInfoEntity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 11609, 3).isSupported) {
            return
        }
        AppMethodBeat.i(44747)
        getOrSetPoll(entity)
        AppMethodBeat.o(44747)
    }

    fun newPoolInfoEntity(): ThreadPoolInfoEntity {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11609, 4)
        if (result.isSupported) {
            return result.result as ThreadPoolInfoEntity
        }
        AppMethodBeat.i(44749)
        val poll = getOrSetPoll(null)
        if (poll != null) {
            poll.reset()
            AppMethodBeat.o(44749)
            return poll
        }
        poolCount.incrementAndGet()
        val entity = ThreadPoolInfoEntity()
        AppMethodBeat.o(44749)
        return entity
    }

    @Synchronized private fun getOrSetPoll(entity: ThreadPoolInfoEntity?): ThreadPoolInfoEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 11609, 5)
        if (result.isSupported) {
            return result.result as ThreadPoolInfoEntity?
        }
        AppMethodBeat.i(44751)
        val entity1 = if (entity == null) {
            pollDeque.poll()
        } else {
            // Unlike getOrSet, this stores the pool entity without a reset; it is cleared later by
            // the reset in newPoolInfoEntity when taken back out.
            pollDeque.offer(entity)
            null
        }
        AppMethodBeat.o(44751)
        return entity1
    }

}
