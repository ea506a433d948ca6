/*
 * Holds the shared resources of the H5 preload feature: one OkHttpClient, a single-thread executor
 * for file reads, a main-thread executor and the cache-based root directory. Each is created on
 * first use and then reused. The only instance opens preloaded files by path and returns null,
 * instead of throwing, when a path is absent or is not a regular file.
 */
package com.velvatra.android.h5container.preload.download

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * H5 预加载文件管理器
 * 单例  用于管理预加载器的网络客户端与文件读写
 */
class H5PreloadFileManager private constructor() {

    /**
     * 打开文件
     * @param [path(文件路径)]
     * @return [(输入流)]
     */
    fun openFile(path: String): InputStream? {
        AppMethodBeat.i(8398)
        val file = File(path)
        // A missing path or a directory yields null; otherwise the caller receives an open stream
        // and is left to consume it.
        return if (!file.exists() || file.isFile.not()) {
            AppMethodBeat.o(8398)
            null
        } else {
            FileInputStream(file).apply {
                AppMethodBeat.o(8398)
            }
        }
    }

    companion object {

        /* H5预加载器的网络客户端 全部预加载器共用一个 */
        private val okHttpClient = lazy { createClient() }

        private fun createClient(): OkHttpClient {
            AppMethodBeat.i(8006)
            OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .build().let {
                    AppMethodBeat.o(8006)
                    return it
                }
        }

        /* 预加载文件读取线程池  使用单线程读取 */
        private val preloadService = lazy { createService() }

        private fun createService(): ExecutorService {
            AppMethodBeat.i(8009)
            Executors.newSingleThreadExecutor().let {
                AppMethodBeat.o(8009)
                return it
            }
        }

        /* 预加载根路径 */
        private val preloadRootPath = lazy {
            AppMethodBeat.i(8011)
            EnvironmentService.getInstance().context.run {
                val path =
                    this.cacheDir.absolutePath + File.separator + "h5preload" + File.separator
                AppMethodBeat.o(8011)
                return@lazy path
            }
        }

        /**
         * The companion's instance field reads this holder when the companion initializes, so
         * every getManager call returns this same object.
         */
        private object Inner {
            @SuppressLint("StaticFieldLeak") val manager = H5PreloadFileManager()
        }

        /* 预加载管理器 */
        @SuppressLint("StaticFieldLeak")
        private val instance: H5PreloadFileManager = Inner.manager

        /* 取主线程执行器 */
        private val mainThreadExecutor = object : Executor {
            private val handler = Handler(Looper.getMainLooper())

            override fun execute(command: Runnable) {
                    // The command is posted rather than run inline, so it executes on a later
                    // main-loop turn even when called from the main thread.
                    handler.post(command)
            }

        }

        fun getMainThreadExecutor(): Executor {
            return mainThreadExecutor
        }

        fun getOkHttpClient() = okHttpClient.value

        fun getPreloadService() = preloadService.value

        fun getPreloadRootPath() = preloadRootPath.value

        fun getManager() = instance
    }

}
