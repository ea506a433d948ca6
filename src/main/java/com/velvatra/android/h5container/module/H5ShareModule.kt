package com.velvatra.android.h5container.module

/**
 * The share module's type; H5Manager keeps the app's subclass, and each page's web view makes one,
 * which the page starts with [init] and ends with [destroy].
 */
abstract class H5ShareModule {
    open fun onCreate() {}

    open fun onDestroy() {}

    fun init() = onCreate()

    fun destroy() = onDestroy()
}
