/*
 * Routes H5 offline-package work through one shared instance: config lookups go to
 * H5PreloadConfigHelper, which hands the resulting OfflineItem lists on to H5PreDownloadHelper,
 * while WebView request interception goes to H5PreloadInterceptHelper. Each config result is first
 * passed to prepareItems wherever the callback arrives. Then addItems is posted to the main-thread
 * executor.
 */
package com.velvatra.android.h5container.preload

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.annotation.MainThread
import com.velvatra.android.h5container.preload.config.H5PreloadConfigHelper
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.H5PreDownloadHelper
import com.velvatra.android.h5container.preload.download.H5PreloadFileManager
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.preload.intercept.H5PreloadInterceptHelper
import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * Package: com.velvatra.android.h5container.preload
 */
class H5PreloadManager {

    fun init(context: Context) {
        H5LogUtil.logInfo("init")

        // Nothing is fetched until an activity resumes while the account is logged in; the full
        // configuration list then arrives here once.
        configHelper.deferUntilLoggedIn {
            downloadHelper.prepareItems(it)
            H5PreloadFileManager.getMainThreadExecutor().execute { downloadHelper.addItems(it) }
        }
    }

    fun shouldInterceptRequest(
            data: PreloadData?,
            request: WebResourceRequest?
    ): WebResourceResponse? {
        return interceptHelper.interceptRequest(data, request)
    }

    fun shouldInterceptUrl(data: PreloadData?, url: String?): WebResourceResponse? {
        return interceptHelper.interceptUrl(data, url)
    }

    @MainThread
    fun preload(key: String, preloadCallback: PreloadCallback) {
        configHelper.requestSingleConfig(key) {
            downloadHelper.prepareItems(it)
            // addItems and preload run in the same posted task, so the items for the key are added
            // before preload is asked for it. An empty list from a failed lookup still reaches
            // preload.
            H5PreloadFileManager.getMainThreadExecutor().execute {
                downloadHelper.addItems(it)
                downloadHelper.preload(key, preloadCallback)
            }
        }
    }

    @MainThread
    fun download(key: String, preloadCallback: PreloadCallback) {
        downloadHelper.unregisterCallback(key, preloadCallback)
    }

    private val interceptHelper = H5PreloadInterceptHelper()
    private val configHelper = H5PreloadConfigHelper()
    private val downloadHelper = H5PreDownloadHelper()

    // Lazily holds the single manager instance
    object Inner {
        val manager = H5PreloadManager()
    }

    /**
     * instance is read from the nested object, so the manager is created when Inner is first
     * initialized.
     */
    companion object {
        val instance = Inner.manager
    }
}
