/*
 * Defines the callback through which download results are reported, plus a lazily created,
 * thread-safe singleton of the center.
 */
package com.velvatra.ceres.down

import java.io.File

class CeresDownloadCenter {
    interface DownloadCallback{
        fun onSuccess(url: String?, file: File?)
        fun onFailure(url: String?, e: Exception?)
    }

    companion object{
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            CeresDownloadCenter()
        }
    }

}
