/*
 * Describes one file download for PreloadTask: its URL, target directory and name, priority, retry
 * limit and status. Its load callbacks report to listener, and an error is reported through
 * onDownloadStart after the retry count is raised. run stamps the start time and marks the status
 * running. Equality and hash depend only on taskUrl.
 */
package com.bx.im.files.download

import android.os.SystemClock
import com.velvatra.preload.PreloadTask
import java.io.File

/**
 * 私信文件下载任务类
 *
 */
class IMFileTask(val taskUrl: String, private val taskFileName: String, private val taskCacheDir: String) : PreloadTask() {
    /**
     * 下载监听
     */
    var listener: OnDownloadListener? = null

    /**
     * 文件开始时间
     */
    var startTime: Long = 0

    /**
     * 下载状态
     */
    private val downloadStatus: FileDownloadStatus by lazy { FileDownloadStatus() }

    /**
     * 优先下载
     */
    var prior: Boolean = false

    /**
     * 当前重试的次数，默认从0开始
     */
    private var retryTimes = 0

    /**
     * 最大重试次数，默认不重试
     */
    var maxRetryTimes = 0
        set(value) {
            // A negative limit becomes 0, so canRetry is then always false.
            field = if (value < 0) 0 else value
        }

    /**
     * 文件存储完整路径
     */
    val filePath: String
        get() = "$cacheDir${File.separator}$fileName"

    /**
     * 文件下载Url
     */
    override fun getUrl(): String = taskUrl

    /**
     * 文件存储目录
     */
    override fun getCacheDir(): String = taskCacheDir

    /**
     * 文件名
     */
    override fun getFileName(): String {
        // An empty name falls back to the base class's file name, which filePath also uses.
        if (taskFileName.isNotEmpty()) {
            return taskFileName
        }
        return super.getFileName()
    }

    /**
     * 判断当前任务是否正在下载
     */
    fun isDownloading(): Boolean = downloadStatus.isInProgress()

    /**
     * 判断当前任务是否可重试
     */
    fun canRetry(): Boolean = retryTimes < maxRetryTimes

    /**
     * 标记为等待中
     */
    fun markPending() {
        downloadStatus.markPending()
    }

    /**
     * 标记为空闲，当前未下载状态
     */
    fun markIdle() {
        downloadStatus.markIdle()
    }

    /**
     * 重置重试次数
     */
    fun resetRetries() {
        retryTimes = 0
    }

    override fun onLoadError(e: Exception?) {
        super.onLoadError(e)
        // Counting before notifying lets canRetry see this failure. With maxRetryTimes 2, the
        // first error leaves 1 < 2 and retries, and the second leaves 2 < 2, which is false.
        ++retryTimes
        listener?.onDownloadStart(this)
    }

    override fun onLoadSuccess(path: String?) {
        super.onLoadSuccess(path)
        listener?.onDownloadFinish(this, path)
    }

    override fun run() {
        // Only the first run sets the time, so a retried task keeps its original start.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
        }
        downloadStatus.markRunning()
        super.run()
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || obj.javaClass != this.javaClass) {
            return false
        }
        val other = obj as IMFileTask
        if (this.taskUrl != other.taskUrl) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = taskUrl.hashCode()

    override fun toString(): String {
        return "IMResTask(uri=$taskFileName, filePath=$filePath, prior=$prior, retryTimes=$retryTimes, status=${downloadStatus.status})"
    }
}
