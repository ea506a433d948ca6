/*
 * Runs posted blocks one at a time, in the order they were posted, on one worker thread named
 * SingleThread. post wraps each block with AppMethodBeat enter and exit markers.
 */
package com.velvatra.hermes.common.thread

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 单线程
 *
 */
object SingleThread {

    /**
     * The factory only names the thread, and the executor runs queued tasks one after another, so
     * a slow block delays every block posted after it.
     */
    val threadPool: ExecutorService = Executors.newSingleThreadExecutor { r ->
        AppMethodBeat.i(21837);
        val thread = Thread(r, "SingleThread")
        AppMethodBeat.o(21837);
        return@newSingleThreadExecutor thread
    }

    /**
     * 在单线程中执行run
     */
    inline fun post(crossinline run: () -> Unit) {
        AppMethodBeat.i(21842);
        threadPool.execute {
            AppMethodBeat.i(21835);
            run()
            AppMethodBeat.o(21835);
        }
        AppMethodBeat.o(21842);
    }
}
