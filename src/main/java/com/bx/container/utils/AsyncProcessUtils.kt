/*
 * Defers runnables until a looper's message queue goes idle, then runs each one once inside a try
 * block that logs any Throwable instead of rethrowing it. By default runProcess targets the main
 * looper; otherwise it uses the calling thread's queue. runOnMainThread registers directly when it
 * is already on the main thread, and otherwise first posts the registration through mainHandler.
 */
package com.bx.container.utils

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AsyncProcessUtils {
    private var TAG = "AsyncProcessUtils"
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs the process when the main thread (or the current thread) becomes idle.
     */
    @JvmStatic
    @JvmOverloads
    fun runProcess(process: Runnable, isRunInMain: Boolean = true) {
        if (isRunInMain) {
            runOnMainThread(process)
        } else {
            // Looper.myQueue fails when the calling thread has no Looper.
            Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    runSafely(process)
                    // Returning false removes the idle handler after it fires, so the process runs
                    // only once.
                    return false
                }
            })
        }

    }

    @JvmStatic
    fun runOnMainThread(process: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnCurrentThreadIdle(process)
        } else {
            // The registration is posted because myQueue in runOnCurrentThreadIdle reads the queue
            // of whichever thread calls it, and this must be the main thread.
            mainHandler.post(object : Runnable {
                override fun run() {
                    runOnCurrentThreadIdle(process)
                }
            })
        }
    }

    private fun runSafely(process: Runnable) {
        try {
            process.run()
        } catch (e: Throwable) {
            LogUtil.error(TAG, "processRunnable catch Throwable", e)
        }
    }

    private fun runOnCurrentThreadIdle(process: Runnable) {
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                runSafely(process)
                return false
            }
        })
    }


}
