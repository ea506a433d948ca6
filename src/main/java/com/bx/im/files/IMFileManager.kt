/*
 * Downloads remote files into a local cache keyed by URL and reports results through
 * OnFileListener callbacks. getOrCreateFileBean keeps one FileBean per URL in fileBeans, and a URL
 * whose name or extension cannot be resolved gets no bean and an onError callback. A cached file
 * is answered at once. Otherwise createDownloadTask builds an IMFileTask whose listener leads back
 * to onTaskSucceeded, and the caller's listener waits in listeners until it is notified and
 * removed. Only one listener is held per URL, so a request for a URL that is already queued does
 * not register its own listener.
 */
package com.bx.im.files

import android.webkit.URLUtil
import com.bx.im.files.download.IMDownloadManager
import com.bx.im.files.download.IMFileTask
import com.bx.im.files.download.OnDownloadListener
import com.bx.im.files.download.runOnMainThread
import com.bx.im.files.listener.OnFileListener
import com.bx.im.utils.UrlUtils
import com.bx.im.utils.ZipUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil
import java.util.concurrent.ConcurrentHashMap

class IMFileManager {

    /**
     * The download manager is built on first use of downloadManager, not when IMFileManager is
     * constructed.
     */
    private val downloadManagerLazy = lazy { IMDownloadManager() }

    internal val downloadManager: IMDownloadManager
        get() = downloadManagerLazy.value

    /**
     * Holds the listener waiting for each URL. An entry is dropped as soon as it has been
     * notified.
     */
    private val listeners = ConcurrentHashMap<String, OnFileListener>()
    /**
     * Caches validated beans by URL so that repeated calls share state such as survivalTime.
     */
    private val fileBeans = ConcurrentHashMap<String, FileBean>()

    /**
     * 下载文件（带配置）
     */
    fun downloadWithConfig(config: IMFileConfig, listener: OnFileListener) {
        AppMethodBeat.i(46329)
        val fileBean = getOrCreateFileBean(config.url)
        if (fileBean == null) {
            listener.onError(config.url)
            AppMethodBeat.o(46329)
            return
        }
        // The bean is shared, so the last config for a URL decides its survivalTime.
        fileBean.survivalTime = config.survivalTime

        if (fileBean.isCached()) {
            listener.onFileDownloaded(fileBean.url, fileBean.getLocalPath())
        } else {
            enqueueDownload(fileBean, listener, config.prior, config.maxRetryCount)
        }
        AppMethodBeat.o(46329)
    }

    /**
     * 下载文件（使用默认配置）
     */
    fun download(url: String, listener: OnFileListener) {
        AppMethodBeat.i(46328)
        downloadWithConfig(IMFileConfig(url), listener)
        AppMethodBeat.o(46328)
    }

    /**
     * 获取或创建 FileBean
     */
    private fun getOrCreateFileBean(url: String): FileBean? {
        AppMethodBeat.i(46333)
        // A null result is never stored, so an invalid URL is checked again on every call.
        val bean = fileBeans[url] ?: createFileBean(url)?.also {
            fileBeans[url] = it
        }
        AppMethodBeat.o(46333)
        return bean
    }

    /**
     * 创建 FileBean，校验文件名和扩展名
     */
    private fun createFileBean(url: String): FileBean? {
        AppMethodBeat.i(46334)
        // Both the name and the extension must be non-empty, or no bean is made.
        val fileName = resolveFileName(url)
        val extension = UrlUtils.getExtension(url)
        if (fileName.isNullOrEmpty() || extension.isNullOrEmpty()) {
            LogUtil.log("文件校验异常：url=$url ---> fileName=$fileName,extension=$extension")
            AppMethodBeat.o(46334)
            return null
        }
        val bean = FileBean(
            url = url,
            fileName = fileName,
            extension = extension
        )
        AppMethodBeat.o(46334)
        return bean
    }

    fun getLocalPath(url: String?): String? {
        AppMethodBeat.i(46326)
        if (url.isNullOrEmpty()) {
            AppMethodBeat.o(46326)
            return null
        }
        // This can create and cache a bean as a side effect. It returns null for a URL that fails
        // validation.
        val path = getOrCreateFileBean(url)?.getLocalPath()
        AppMethodBeat.o(46326)
        return path
    }

    /**
     * Empty URLs are skipped with no callback. Invalid URLs get onError and cached ones get
     * onFileDownloaded at once, so one listener may be called many times.
     */
    fun downloadBatch(urlList: List<String>, listener: OnFileListener) {
        AppMethodBeat.i(46330)
        val tasks = mutableListOf<IMFileTask>()
        urlList.forEach { url ->
            if (url.isNullOrEmpty()) return@forEach
            val fileBean = getOrCreateFileBean(url)
            if (fileBean == null) {
                listener.onError(url)
                return@forEach
            }
            if (fileBean.isCached()) {
                listener.onFileDownloaded(fileBean.url, fileBean.getLocalPath())
                return@forEach
            }
            // Files fetched in a batch are kept with no expiry, whatever their earlier setting
            // was.
            fileBean.survivalTime = SurvivalTime.FOREVER
            // Only URLs not yet queued get a task, and their tasks keep the default non-priority,
            // three-retry settings.
            if (!downloadManager.isQueued(fileBean.url)) {
                val task = createDownloadTask(fileBean)
                tasks.add(task)
                listeners[fileBean.url] = listener
            }
        }
        // All new tasks go to the manager in one call, after the whole list has been scanned.
        downloadManager.submitAll(tasks)
        AppMethodBeat.o(46330)
    }

    fun deleteCachedFile(url: String) {
        AppMethodBeat.i(46331)
        // getLocalPath also validates the URL, so nothing is deleted for an invalid one.
        val path = getLocalPath(url)
        if (!path.isNullOrEmpty()) {
            IMFileCleaner.deleteFile(path)
        }
        AppMethodBeat.o(46331)
    }

    private fun enqueueDownload(
        fileBean: FileBean,
        listener: OnFileListener,
        prior: Boolean,
        maxRetryCount: Int
    ) {
        AppMethodBeat.i(46335)
        // For a URL already queued, a priority request only moves the existing task ahead, and the
        // new listener is not kept.
        if (downloadManager.isQueued(fileBean.url)) {
            if (prior) {
                downloadManager.prioritize(fileBean.url)
            }
            AppMethodBeat.o(46335)
            return
        }
        val task = createDownloadTask(fileBean, prior, maxRetryCount)
        downloadManager.submit(task)
        listeners[fileBean.url] = listener
        AppMethodBeat.o(46335)
    }

    private fun createDownloadTask(fileBean: FileBean, prior: Boolean = false, maxRetryCount: Int = 3): IMFileTask {
        AppMethodBeat.i(46337)
        val task = IMFileTask(
            fileBean.url,
            fileBean.fileNameWithExtension,
            fileBean.directory
        )
        task.prior = prior
        task.maxRetryTimes = maxRetryCount
        task.listener = object : OnDownloadListener {
            override fun onDownloadStart(task: IMFileTask) {
                AppMethodBeat.i(46319)
                notifyTaskError(task.taskUrl)
                AppMethodBeat.o(46319)
            }

            // The filePath from the downloader is not used, and paths come from the FileBean
            // instead.
            override fun onDownloadFinish(task: IMFileTask, filePath: String?) {
                AppMethodBeat.i(46318)
                onTaskSucceeded(task.taskUrl)
                AppMethodBeat.o(46318)
            }
        }
        AppMethodBeat.o(46337)
        return task
    }

    private fun onTaskSucceeded(taskUrl: String) {
        AppMethodBeat.i(46339)
        val fileBean = fileBeans[taskUrl]
        // With no bean for this URL there is no one to notify, so the success is not recorded.
        if (fileBean == null || fileBean.url != taskUrl) {
            AppMethodBeat.o(46339)
            return
        }

        // A zip archive is unpacked from fullFilePath into baseFilePath, and the listener receives
        // the directory rather than the archive.
        if (fileBean.isZip()) {
            runOnMainThread {
                ZipUtils.unzipFile(fileBean.fullFilePath, fileBean.baseFilePath)

                val oldListener = listeners[fileBean.url]
                if (oldListener != null) {
                    oldListener.onFileDownloaded(fileBean.url, fileBean.baseFilePath)
                }
                listeners.remove(fileBean.url)
            }
        } else {
            val oldListener = listeners[fileBean.url]
            if (oldListener != null) {
                oldListener.onFileDownloaded(fileBean.url, fileBean.fullFilePath)
            }
            listeners.remove(fileBean.url)
        }

        // The file is recorded with the cleaner, which presumably uses survivalTime to decide when
        // it expires.
        IMFileCleaner.insertFileInfo(fileBean)
        AppMethodBeat.o(46339)
    }

    fun getCachedPath(url: String): String? {
        AppMethodBeat.i(46327)
        // Returns null while a download for the URL is queued, so callers never get a path to a
        // file that is still being written.
        if (downloadManager.isQueued(url)) {
            AppMethodBeat.o(46327)
            return null
        }
        val path = getLocalPath(url)
        AppMethodBeat.o(46327)
        return path
    }

    private fun notifyTaskError(taskUrl: String) {
        AppMethodBeat.i(46340)
        listeners[taskUrl]?.onError(taskUrl)
        listeners.remove(taskUrl)
        AppMethodBeat.o(46340)
    }

    private fun resolveFileName(url: String): String? {
        AppMethodBeat.i(46341)
        if (url.isNullOrEmpty()) {
            AppMethodBeat.o(46341)
            return null
        }
        // The MD5 of the URL is the preferred file name. URLUtil's guessed name is used only when
        // the hash is null or empty.
        val name = MD5Util.md5(url).takeUnless { it.isNullOrEmpty() } ?: URLUtil.guessFileName(url, null, null)
        AppMethodBeat.o(46341)
        return name
    }

    companion object
}
