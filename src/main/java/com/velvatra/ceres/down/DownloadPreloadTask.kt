/*
 * Forwards results to a callback just as the immediate task does, but passes null for every base
 * constructor argument.
 */
package com.velvatra.ceres.down

import java.io.File

/**
 * 普通下载任务，
 */
class DownloadPreloadTask protected constructor() : CeresPreloadTask(null, null, null, null) {
    var downloadCallback: CeresDownloadCenter.DownloadCallback? = null
    /**
     * The base handler runs first, then the callback, if set, gets the same url and exception.
     */
    override fun onLoadFailed(url: String?, e: Exception?) {
        super.onLoadFailed(url, e)
        downloadCallback?.onFailure(url,e)
    }

    override fun onLoadSuccess(url: String?, file: File?) {
        super.onLoadSuccess(url, file)
        downloadCallback?.onSuccess(url,file)
    }
}
