/*
 * Runtime-retained annotation holding the three string reason values OS32, OS64 and OSAll.
 */
package com.ixrovio.beauty.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class ReasonDownload {
    companion object {
        const val OS_32 = "OS32"
        const val OS_64 = "OS64"
        const val OS_ALL = "OSAll"
    }
}
