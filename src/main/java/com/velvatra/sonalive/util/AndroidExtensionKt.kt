/*
 * Checks whether the caller is on the Android main thread and runs lambdas there: inline when
 * already on it, otherwise posted through one shared main-looper Handler.
 */
package com.velvatra.sonalive.util

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat

private val mainHandler = Handler(Looper.getMainLooper())
/**
 * 是否在UI线程内
 */
fun Any.isMainThread(): Boolean {
    AppMethodBeat.i(14519);
    val isOnAndroidUI = Looper.getMainLooper().thread.id == Thread.currentThread().id
    AppMethodBeat.o(14519);
    return isOnAndroidUI
}

fun Any.runOnUiThread(runnable: () -> Unit) {
    AppMethodBeat.i(14520);
    if (isMainThread()) {
        runnable()
        AppMethodBeat.o(14520);
        return
    }
    // Posted work runs later, so this call returns before the lambda executes.
    mainHandler.post { runnable() }
    AppMethodBeat.o(14520);
}
