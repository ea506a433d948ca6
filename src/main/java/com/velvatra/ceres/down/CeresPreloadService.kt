/*
 * Provides one process-wide OkHttpClient and a Handler on the main looper, so download tasks can
 * share a single HTTP client and post results to the UI thread.
 */
package com.velvatra.ceres.down

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CeresPreloadService private constructor() {
    object Inner{
        val service = CeresPreloadService()
    }

    /**
     * Reading instance loads Inner, whose service the JVM creates once, on first access.
     */
    companion object{
        val instance: CeresPreloadService
            get() = Inner.service
    }

    fun getOkHttpClient(): OkHttpClient{
        return mOKHttpClient
    }

    val mainHandler = Handler(Looper.getMainLooper())

    private val mOKHttpClient = OkHttpClient.Builder().build()

    private var executor : ExecutorService = Executors.newSingleThreadExecutor()
}
