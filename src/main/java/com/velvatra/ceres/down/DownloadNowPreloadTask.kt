/*
 * Runs an immediate download as a preload task and passes each success or failure on to an
 * optional callback after the base class has handled it.
 */
package com.velvatra.ceres.down

import java.io.File

/**
 * 立刻下载的任务
 */
class DownloadNowPreloadTask(url: String?, folderName: String?, cacheSize: Long?) : CeresPreloadTask(url, null, folderName, cacheSize) {
    /**
     * Must be set before the task runs to hear results; if it stays null, only the base class
     * handles them.
     */
    var downloadCallback: CeresDownloadCenter.DownloadCallback? = null
    override fun onLoadFailed(url: String?, e: Exception?) {
        super.onLoadFailed(url, e)
        downloadCallback?.onFailure(url,e)
    }

    override fun onLoadSuccess(url: String?, file: File?) {
        super.onLoadSuccess(url, file)
        downloadCallback?.onSuccess(url,file)
    }
}
