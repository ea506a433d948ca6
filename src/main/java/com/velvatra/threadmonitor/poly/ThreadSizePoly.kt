/*
 * Produces thread-count figures read from ThreadInfoUtilImpl and ThreadEntityCache, plus a
 * one-line summary. Each method first calls PatchDispatcher under 11621 with its own index from 0
 * to 5. If the result is supported, it returns that result cast to String or Int. Otherwise it
 * does its own work between matching AppMethodBeat entry and exit calls. getPolyInfoSimple calls
 * checkAlive before reading any counter, and it reaches checkAlive a second time through
 * getAllThreadSize.
 */
package com.velvatra.threadmonitor.poly

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.data.ThreadEntityCache
import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl

object ThreadSizePoly {

    fun getPolyInfoSimple(): String {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11621, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(45020)

        ThreadInfoUtilImpl.checkAlive()

        // The peak section reads the two cache counters with get() and then the computed total.
        // With singleCount 4, poolCount 2, single running 3 and pool size 5, it gives "Peak: (4,
        // 2, 8) ", and the pool section ends in ", 5)".
        val peakSize = "" +
                "Peak: (${ThreadEntityCache.singleCount.get()}, " +
                "${ThreadEntityCache.poolCount.get()}, " +
                "${getAllThreadSize()}) "
        val singleSize = "Single: (${getSingleRunningSize()}) "
        val poolSize = "Pool: (${getPoolCount()}, ${getPoolRunningSize()}, ${getPoolSize()})"

        val summary = peakSize + singleSize + poolSize
        AppMethodBeat.o(45020)
        return summary
    }

    fun getAllThreadSize(): Int {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11621, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45023)

        ThreadInfoUtilImpl.checkAlive()

        // The total adds single running threads to pool size and leaves out the pool running
        // count, so 3 + 5 = 8.
        val size = getSingleRunningSize() + getPoolSize()
        AppMethodBeat.o(45023)
        return size
    }

    private fun getSingleRunningSize(): Int {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11621, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45026)
        val ret = ThreadInfoUtilImpl.getSingleRunningSize()
        AppMethodBeat.o(45026)
        return ret
    }

    private fun getPoolRunningSize(): Int {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11621, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45029)
        val ret = ThreadInfoUtilImpl.getPoolRunningSize()
        AppMethodBeat.o(45029)
        return ret
    }

    private fun getPoolCount(): Int {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11621, 4)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45030)
        val ret = ThreadInfoUtilImpl.getPoolCount()
        AppMethodBeat.o(45030)
        return ret
    }

    private fun getPoolSize(): Int {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11621, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45032)
        val ret = ThreadInfoUtilImpl.getPoolSize()
        AppMethodBeat.o(45032)
        return ret
    }
}
