package com.velvatra.android.h5container.module

/**
 * The app's toast that H5Manager keeps: shows a page's message for the duration it names.
 */
interface H5ToastModule {
    fun show(message: String?, duration: Int)
}
