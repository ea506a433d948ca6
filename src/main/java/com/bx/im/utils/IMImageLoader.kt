/*
 * Downloads an image, given as a URL string or a Uri, through Glide's downloadOnly request at
 * original size and returns the resulting File. Both methods block on the FutureTarget, so they
 * must run off the main thread, and they pass InterruptedException or ExecutionException up to the
 * caller instead of catching them.
 */
package com.bx.im.utils

import android.net.Uri
import androidx.annotation.WorkerThread
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * IM图片工具
 */
object IMImageLoader {

    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getFileFromUrl(url: String): File {
        AppMethodBeat.i(50194)

        val applicationContext = EnvironmentService.getInstance().context

        // Int.MIN_VALUE 表示原始尺寸
        val future = GlideApp.with(applicationContext)
                .downloadOnly()
                .load(url)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)

        val file = future.get()

        AppMethodBeat.o(50194)
        return file
    }

    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getFileFromUri(uri: Uri): File {
        AppMethodBeat.i(50193)

        val applicationContext = EnvironmentService.getInstance().context

        // Int.MIN_VALUE 表示原始尺寸
        val future = GlideApp.with(applicationContext)
                .downloadOnly()
                .load(uri)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)

        val file = future.get()

        AppMethodBeat.o(50193)
        return file
    }
}
