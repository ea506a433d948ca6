package com.velvatra.ceres

import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.ceres.down.DownloadNowPreloadTask
import com.velvatra.ceres.down.UrlTransformListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CeresDownloadService private constructor() {

    companion object {
        /**
         * Built on first access; SYNCHRONIZED makes concurrent first callers share one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            CeresDownloadService()
        }
    }

    private var urlTransformListener :UrlTransformListener? = null



    fun setUrlTransformListener(listener : UrlTransformListener){
        this.urlTransformListener = listener

    }

    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    /**
     * Downloads url into the disk cache in dir (at most cacheLimit bytes) now, or takes it from
     * there; the callback hears of the file or the failure on the main thread.
     */
    fun download(url: String, dir: String?, cacheLimit: Long?, callback: CeresDownloadCenter.DownloadCallback) {
        val task = DownloadNowPreloadTask(url, dir, cacheLimit)
        task.downloadCallback = callback
        executor.execute(task)
    }

}
