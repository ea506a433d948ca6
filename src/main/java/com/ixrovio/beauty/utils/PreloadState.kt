/*
 * Runtime-retained annotation grouping integer preload outcome codes: 0 for success, one per
 * failing step, and WAIT.
 */
package com.ixrovio.beauty.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class PreloadState {
    companion object {
        const val SUCCESS = 0
        const val FAILED_MD5 = 1
        const val FAILED_UNZIP = 2
        const val FAILED_COPY = 3
        const val FAILED_INIT = 4
        const val WAIT = 5
    }
}
