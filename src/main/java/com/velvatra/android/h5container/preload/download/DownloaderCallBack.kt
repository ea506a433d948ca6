/*
 * Receives progress, success and error events from a download task.
 */
package com.velvatra.android.h5container.preload.download

interface DownloaderCallBack {
    fun onProgress(progress: Int, isMain: Boolean)

    fun onDownloadSuccess()

    fun onDownloadError(errorCode: DownloadErrorCode)
}
