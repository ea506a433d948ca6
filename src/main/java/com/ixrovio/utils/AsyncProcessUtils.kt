/*
 * Defers a task to the main thread until that thread's message queue goes idle. runWhenPossible
 * checks whether the caller is already on the main looper. If so it registers an idle handler
 * directly; otherwise it posts to a main-looper Handler that registers the idle handler from the
 * main thread. This matters because Looper.myQueue() returns the calling thread's queue. The idle
 * handler runs the task through invokeSafely, which logs any Throwable instead of letting it
 * escape, and then asks to be removed.
 */
package com.ixrovio.utils

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object AsyncProcessUtils {
    /**
     * Bound to the main looper, so anything posted here runs on the main thread, whichever thread
     * posts it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var TAG = "AsyncProcessUtils"

    /**
     * Runs [process] on the main thread once its message queue is idle.
     */
    @JvmStatic
    fun runWhenPossible(process: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(process), null, true, 600, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39574)
        // A thread with no looper gets null from myLooper, which is not the main looper, so it
        // takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addIdleHandler2(process)
        } else {
            // fallback to ui thread
            mainHandler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 599, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(39565)
                    addIdleHandler2(process)
                    AppMethodBeat.o(39565)
                }
            })
        }
        AppMethodBeat.o(39574)
    }

    /**
     * Queues [runnable] as a one-shot idle handler on the current thread's message queue.
     */
    private fun addIdleHandler2(runnable: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(runnable), this, false, 600, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39576)
        val idleHandler = object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 597, 0)
                if (patchResult.isSupported) {
                    // When the dispatcher handles the call, its result decides whether the handler
                    // stays registered.
                    return patchResult.result as Boolean
                }
                AppMethodBeat.i(39531)
                invokeSafely(runnable)
                AppMethodBeat.o(39531)
                // Returning false removes this handler from the queue, so the task runs once per
                // registration.
                return false
            }
        }
        // The queue belongs to the calling thread, so the task waits for that thread to go idle;
        // runWhenPossible only calls this on the main thread.
        Looper.myQueue().addIdleHandler(idleHandler)

        AppMethodBeat.o(39576)
    }

    /**
     * Runs [runnable] and logs anything it throws.
     */
    internal fun invokeSafely(runnable: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(runnable), this, false, 600, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39579)
        try {
            runnable.run()
        } catch (t: Throwable) {
            // Catching Throwable stops a failing task from propagating into the looper; the error
            // is only logged under TAG.
            LogUtil.error(TAG, "processRunnable catch Throwable", t)
        }
        AppMethodBeat.o(39579)
    }


}
