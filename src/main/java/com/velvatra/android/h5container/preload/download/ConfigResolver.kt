/*
 * Manages one offline package through its download and reports the outcome to registered
 * callbacks. load checks the item's validity and retry budget. If the versioned directory already
 * exists, it reports success on the main-thread executor. Otherwise it starts a DownloadTask on
 * the preload service, with this resolver as its callback. The download reports back through
 * onDownloadError, onProgress and onDownloadSuccess, which set status and notify every callback.
 * clearOldVersions removes every other version kept under the key's directory.
 */
package com.velvatra.android.h5container.preload.download

import com.dianping.logan.Logan
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.util.base.FileUtil
import java.io.File

internal class ConfigResolver(val config: OfflineItem) : DownloaderCallBack {
    /**
     * Counts only non-network download errors; once it reaches maxRetry, start reports
     * ERROR_INVALID_CONFIG instead of downloading.
     */
    private var failCount = 0
    /**
     * Marked volatile so that a status written on one thread is seen by start on another.
     */
    @Volatile
    private var status = ResolverStatus.INIT

    private val callbacks = ArrayList<PreloadCallback>()

    private var maxRetry = 3

    /**
     * 添加监听器
     */
    fun addCallback(callBack: PreloadCallback) {
        // A callback that is already registered is not added a second time.
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack)
        }
    }

    private val tag by lazy {
        "${config.key}-${config.version}"
    }

    /**
     * Holds the key's directory, which is the parent of every version directory.
     */
    private val unzipPath by lazy {
        H5PreloadFileManager.getPreloadRootPath() + "${config.key}${File.separator}"
    }

    /**
     * For key "a" and version "2", this is the preload root plus "a/2".
     */
    private val targetPath by lazy {
        H5PreloadFileManager.getPreloadRootPath() + "${config.key}${File.separator}${config.version}"
    }

    fun clearOldVersions() {
        try {
            val libPath = File(unzipPath)
            if (libPath.isDirectory) {
                libPath.listFiles()?.forEach {
                    // Keeps only the entry whose path equals targetPath; it deletes every other
                    // file or directory.
                    if (it.absolutePath != targetPath) {
                        if (it.isDirectory) {
                            FileUtil.deleteRecursively(it)
                        } else {
                            FileUtil.deleteFileQuietly(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are printed and otherwise ignored.
            e.printStackTrace()
        }
    }

    /**
     * 单次下载，失败重试非本流程管理
     */
    fun load() {
        start()
    }

    private fun start() {
        // With maxRetry 3, after three non-network failures every further load fails at once.
        if (config.isValid() && failCount < maxRetry) {
            // An existing version directory counts as already unpacked, so no download starts.
            if (!File(targetPath).isDirectory) {
                // A repeated load during a download starts no second task; its caller learns the
                // result through the callbacks.
                if (status != ResolverStatus.RUNNING) {
                    status = ResolverStatus.RUNNING
                    val task = DownloadTask(config, this)
                    H5PreloadFileManager.getPreloadService().execute(task)
                }
                H5LogUtil.logInfo("offline: ${config.key}, loading")
            } else {
                H5PreloadFileManager.getMainThreadExecutor().execute {
                    handleSuccess()
                }
                H5LogUtil.logInfo("offline: ${config.key}, onSuccess")
                if (H5LogUtil.isLogEnabled()) {
                    printDebugInfo()
                }
            }
        } else {
            // Both an invalid item and a used-up retry budget are reported as
            // ERROR_INVALID_CONFIG.
            H5PreloadFileManager.getMainThreadExecutor().execute {
                handleFailure(DownloadErrorCode.ERROR_INVALID_CONFIG)
            }
            H5LogUtil.logInfo("offline: ${config.key}, onFail")
        }
    }

    private fun printDebugInfo() {
        try {
            val files = File(targetPath).list()
            H5LogUtil.logInfo("offline: printDebugInfo: ${files?.size}")
            if (files != null) {
                var i = 0
                // The loop stops only when limit is below zero, so it logs up to six names,
                // indices 0 to 5.
                var limit = 5
                for (f in files) {
                    if (limit < 0) {
                        break
                    }
                    limit--
                    H5LogUtil.logInfo("offline: printDebugInfo: ${i++}, $f")
                }
            }
        } catch (ex: Throwable) {
            H5LogUtil.logError("offline: printDebugInfo ex")
        }
    }

    /**
     * 移除监听器，在主线程执行
     */
    fun removeCallback(callBack: PreloadCallback) {
        H5PreloadFileManager.getMainThreadExecutor().execute {
            if (callbacks.contains(callBack)) {
                callbacks.remove(callBack)
            }
        }
    }

    override fun onDownloadError(e: DownloadErrorCode) {
        // Network errors do not use up the retry budget.
        if (e != DownloadErrorCode.ERROR_NETWORK) {
            failCount++
        }
        handleFailure(e)
    }

    override fun onProgress(progress: Int, isMainThread: Boolean) {
        handleProgress(progress, isMainThread)
    }

    override fun onDownloadSuccess() {
        handleSuccess()
    }

    private fun handleFailure(error: DownloadErrorCode) {
        // Setting FAIL, rather than leaving RUNNING, lets a later load start a new download.
        status = ResolverStatus.FAIL
        H5LogUtil.logErrorWithTag(tag, "onFail - ${error.name}")
        Logan.w("$tag--error:${error.name}  data: ${config.toString()}", 3)
        for (c in callbacks) {
            c.onFail()
        }
    }

    private fun handleProgress(progress: Int, isMainThread: Boolean) {
        H5LogUtil.logErrorWithTag(tag, "onProgress  $progress  isMain =$isMainThread")
        for (c in callbacks) {
            c.onProgress(progress, isMainThread)
        }
    }

    private fun handleSuccess() {
        // Any later load finds the target directory and reports success again.
        status = ResolverStatus.SUCCESS
        H5LogUtil.logInfoWithTag(tag, "onSuccess")
        for (c in callbacks) {
            c.onSuccess(config)
        }
    }


}
