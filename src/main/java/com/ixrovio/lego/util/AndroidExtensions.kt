/*
 * Main-thread and background-thread helpers built on one Handler tied to the main looper and one
 * shared cached thread pool. Each function first calls PatchDispatcher.dispatch with its arguments
 * and returns early when isSupported is true.
 */
package com.ixrovio.lego.util

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * A cached pool makes new threads on demand and reuses idle ones, so work sent here has no fixed
 * thread limit.
 */
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()


fun Any.isMainThread() : Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 7091, 0)
    if (result.isSupported) {
        return result.result as Boolean

    } else {
        AppMethodBeat.i(43278)
        // Compares thread ids, so this is true only on the thread that owns the main looper.
        val isMain = Looper.getMainLooper().thread.id == Thread.currentThread().id
        AppMethodBeat.o(43278)
        return isMain
    }
}


fun Any.runOnUiThread(function: () -> Unit) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(this, function), null, true, 7091, 1).isSupported) {
        return
    } else {
        AppMethodBeat.i(43279)
        // On the main thread the function runs at once, before this returns; from any other thread
        // it is queued and runs later.
        if (isMainThread()) {
            function.invoke()
        } else
            mainHandler.post { function.invoke() }
        AppMethodBeat.o(43279)
    }
}

fun Any.delayOnUiThread(delay : Long, function: () -> Unit) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(this, delay, function), null, true, 7091, 4).isSupported) {
        return
    } else {
        AppMethodBeat.i(43283)
        // Always posts, even from the main thread, and the delay is in milliseconds.
        mainHandler.postDelayed({ function.invoke() }, delay)
        AppMethodBeat.o(43283)
    }
}

fun Any.cancelOnUiThread(r: Runnable) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(this, r), null, true, 7091, 6).isSupported) {
        return
    } else {
        AppMethodBeat.i(43285)
        // Removes only pending posts of this exact Runnable instance; a post that already ran is
        // not affected.
        mainHandler.removeCallbacks(r)
        AppMethodBeat.o(43285)
    }
}

fun executeOnBackground(r: Runnable) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(r), null, true, 7091, 7).isSupported) {
        return
    } else {
        AppMethodBeat.i(43286)
        backgroundExecutor.execute(r)
        AppMethodBeat.o(43286)
    }
}

// Runs r on the background executor.
fun runOnBackground(r: Runnable) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(r), null, true, 7091, 8).isSupported) {
        return
    } else {
        AppMethodBeat.i(43288)
        backgroundExecutor.execute(r)
        AppMethodBeat.o(43288)
    }
}
