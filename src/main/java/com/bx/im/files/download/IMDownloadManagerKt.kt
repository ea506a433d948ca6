/*
 * Runs a block at once when called on the main looper's thread, and otherwise wraps it in a
 * Runnable for PreloadService's pool.
 */
@file:JvmName("IMDownloadManagerKt")

package com.bx.im.files.download

import android.os.Looper
import com.velvatra.preload.PreloadService

/**
 * 在主线程中执行
 */
fun runOnMainThread(run: () -> Unit) {

    if (Looper.myLooper() == Looper.getMainLooper()) {
        run.invoke()
    } else {
        postToMainThread(run = run)
    }
}

fun postToMainThread(run: () -> Unit) {
    PreloadService.getInstance().executeOnPool(Runnable { run.invoke() })
}
