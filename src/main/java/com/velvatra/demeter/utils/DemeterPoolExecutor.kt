package com.velvatra.demeter.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The single background thread that demeter's uploads run on.
 */
object DemeterPoolExecutor {
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    fun executor(): ExecutorService = executor
}
