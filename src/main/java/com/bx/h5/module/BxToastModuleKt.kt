/*
 * Lets any receiver check whether it is on the main thread and run code there. runOnUiThread runs
 * the code at once on the main thread, and otherwise posts it to one shared main-looper handler.
 */
@file:JvmName("BxToastModuleKt")

package com.bx.h5.module

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Created once when the file is first loaded, then reused for every post.
 */
private val mainHandler = run {
    AppMethodBeat.i(5751);
    val handler = Handler(Looper.getMainLooper())
    AppMethodBeat.o(5751);
    handler
}

fun Any.isMainThread(): Boolean {
    AppMethodBeat.i(5749);
    val equal = Looper.getMainLooper().thread.id == Thread.currentThread().id
    AppMethodBeat.o(5749);
    return equal
}

/**
 * Off the main thread, the runnable runs later, after this function has returned.
 */
fun Any.runOnUiThread(runnable: () -> Unit) {
    AppMethodBeat.i(5750);
    if (isMainThread()) {
        runnable()
    } else {
        mainHandler.post {
            runnable()
        }
    }
    AppMethodBeat.o(5750);
}
