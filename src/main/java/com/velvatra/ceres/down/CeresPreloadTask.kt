/*
 * Downloads one URL into a DiskLruCache on the calling thread and reports the result through
 * overridable callbacks posted to CeresPreloadService's mainHandler. run rejects an empty URL,
 * opens the cache through DiskLruCacheHelper, and returns the stored file at once when the URL's
 * hashed key is already present. Otherwise it takes a per-URL write lock from the shared urlLocks
 * map, streams the OkHttp response body into a cache editor and commits it. It then checks the
 * optional expected md5, and only after that releases the lock and notifies. The lock map and its
 * monitor live in the companion object, so every task instance shares them.
 */
package com.velvatra.ceres.down

import android.text.TextUtils
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.disklrucache.DiskLruCache
import com.velvatra.demeter.YppDemeter
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * md5 is compared with the downloaded file only when it is non-empty; a null or empty folderName,
 * or a null cacheSize, makes DiskLruCacheHelper fall back to its own directory and size.
 */
open class CeresPreloadTask(url: String?, private var md5: String?, private var folderName: String?, private var cacheSize: Long?) : Runnable {
    private var downloadUrl: String? = url

    /**
     * Pairs a ReentrantReadWriteLock with a count of threads that have claimed it through
     * acquireUrlLock; holdCount is changed only under locksMonitor, and the map entry is dropped
     * when it returns to zero.
     */
    class ReadWriteLockWrapper {
        private val readWriteLock: ReadWriteLock?
        private var holdCount: Int = 0

        init {
            AppMethodBeat.i(7196)
            readWriteLock = ReentrantReadWriteLock()
            AppMethodBeat.o(7196)
        }

        fun increment() {
            this.holdCount++
        }

        fun isHeld(): Boolean {
            return this.holdCount > 0
        }

        /**
         * Only the write side is used, so the lock acts as an exclusive, reentrant mutex, and
         * ReentrantReadWriteLock requires the same thread that locked it to unlock it.
         */
        fun lockWrite() {
            AppMethodBeat.i(7191)
            this.readWriteLock?.writeLock()?.lock()
            AppMethodBeat.o(7191)
        }

        fun unlockWrite() {
            AppMethodBeat.i(7193)
            this.readWriteLock?.writeLock()?.unlock()
            AppMethodBeat.o(7193)
        }

        fun decrement() {
            this.holdCount--
        }
    }

    companion object {
        /**
         * The log tag is taken from CeresPreloadService, not from this class.
         */
        private val tag = CeresPreloadService::class.java.simpleName
        /**
         * Keyed by URL string, shared by all tasks and read or changed only while holding
         * locksMonitor.
         */
        private val urlLocks = HashMap<String, ReadWriteLockWrapper>()
        private val locksMonitor = Any()
    }

    init {
        AppMethodBeat.i(7214)
        AppMethodBeat.o(7214)
    }

    /**
     * 加锁避免多线程下载同一个url
     * @param url
     */
    fun acquireUrlLock(url: String?) {
        AppMethodBeat.i(7212)
        // A null URL takes no lock, and releaseUrlLock does nothing for null either.
        if (url != null) {
            var readWriteLockWrapper: ReadWriteLockWrapper?
            synchronized(locksMonitor) {
                readWriteLockWrapper = urlLocks[url]
                if (readWriteLockWrapper == null) {
                    readWriteLockWrapper = ReadWriteLockWrapper()
                    urlLocks[url] = readWriteLockWrapper!!
                }
                // The count is raised before the blocking lockWrite, so threads still waiting also
                // keep the entry alive in the map.
                readWriteLockWrapper?.increment()
            }
            // Blocks outside the monitor, so a thread waiting on one URL does not stop other
            // threads from looking up or releasing different URLs.
            readWriteLockWrapper?.lockWrite()
        }
        AppMethodBeat.o(7212)
    }

    /**
     * 解锁
     * @param url
     */
    fun releaseUrlLock(url: String?) {
        AppMethodBeat.i(7213)
        if (url != null) {
            var lockWrapper: ReadWriteLockWrapper?
            synchronized(locksMonitor) {
                lockWrapper = urlLocks[url]
                if (lockWrapper != null) {
                    lockWrapper!!.decrement()
                }
                // Once the count reaches zero the entry is removed so the map does not grow with
                // every URL; the key removed is this task's downloadUrl.
                if (lockWrapper != null && !lockWrapper!!.isHeld()) {
                    urlLocks.remove(downloadUrl)
                }
            }
            lockWrapper?.unlockWrite()
        }
        AppMethodBeat.o(7213)
    }

    fun notifySuccess(file: File?) {
        AppMethodBeat.i(7207)
        // Posting moves onLoadSuccess off the download thread onto the thread of the service's
        // handler.
        CeresPreloadService.instance.mainHandler.post { onLoadSuccess(downloadUrl, file) }
        AppMethodBeat.o(7207)
    }

    fun notifyError(e: Exception) {
        AppMethodBeat.i(7208)
        CeresPreloadService.instance.mainHandler.post { onLoadFailed(downloadUrl, e) }
        AppMethodBeat.o(7208)
    }

    fun computeUrlMd5(): String {
        AppMethodBeat.i(7202)
        // The same URL always yields the same key, which is what lets isCached find an earlier
        // download; the raw URL is never used as the key.
        val localFileName = CeresFileUtils.md5(downloadUrl)
        AppMethodBeat.o(7202)
        return localFileName
    }

    open fun onLoadSuccess(imageUrl: String?, loadedImage: File?) {
        AppMethodBeat.i(7204)
        Log.i(tag, downloadUrl + " load success " + loadedImage?.getName())
        AppMethodBeat.o(7204)
    }

    open fun onLoadFailed(imageUrl: String?, e: Exception?) {
        AppMethodBeat.i(7205)
        (e as java.lang.Throwable?)?.printStackTrace()
        Log.e(tag, e.toString())
        AppMethodBeat.o(7205)
    }

    override fun run() {
        AppMethodBeat.i(7209)
        // Both null and empty URLs end here, before any cache is opened.
        if (TextUtils.isEmpty(downloadUrl)) {
            notifyError(Exception("下载资源链接为null"))
            AppMethodBeat.o(7209)
            return
        }
        val diskCache: DiskLruCache?
        if (null == DiskLruCacheHelper.instance.openCache(folderName, cacheSize).also { diskCache = it }) {
            notifyError(Exception("创建缓存文件夹失败"))
            AppMethodBeat.o(7209)
            return
        }
        val fileName = computeUrlMd5()
        // A hit skips both the network and the URL lock.
        if (DiskLruCacheHelper.instance.isCached(diskCache!!, fileName)) {
            Log.d(tag, downloadUrl + " 已存在，跳过下载")
            val downloadFile = DiskLruCacheHelper.instance.getCachedFile(diskCache, fileName)
            if (downloadFile != null && downloadFile.exists()) {
                notifySuccess(downloadFile)
            } else {
                notifyError(Exception("获取缓存文件失败"))
            }
            AppMethodBeat.o(7209)
            return
        }
        // Held until the file is committed and checked; each exit path below releases it exactly
        // once.
        acquireUrlLock(downloadUrl)
        var editor: DiskLruCache.Editor? = null
        var `is`: BufferedInputStream? = null
        var os: BufferedOutputStream? = null
        // set once the url lock has been released after writing
        var isUnlocked = false
        try {
            val request: Request = Request.Builder().url(downloadUrl).build()
            val response: Response = CeresPreloadService.instance.getOkHttpClient().newCall(request).execute()
            // Only status 200 counts, so for example 206 or 304 ends here after closing the body.
            // The finally still runs, but os is still null, so it only flushes the cache.
            if (null == response.body() || response.code() != 200) {
                response.body()?.close()
                releaseUrlLock(downloadUrl)
                notifyError(Exception("$downloadUrl 下载失败"))
                AppMethodBeat.o(7209)
                return
            }
            `is` = BufferedInputStream(response.body()!!.byteStream(), 8192)
            editor = diskCache.edit(fileName)
            os = BufferedOutputStream(editor.newOutputStream(0), 8192)
            var len = 0
            do {
                // Copies one byte per read call; the buffered streams keep this from reaching the
                // socket or file on every byte.
                len = `is`.read()
                if (len != -1) {
                    os.write(len)
                } else {
                    break
                }
            } while (true)
            os.flush()
            val finalEditor = editor!!
            // Commit makes the entry visible under fileName; the md5 check and notification follow
            // in finally.
            finalEditor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // Abort discards the partly written entry so a failed download never shows up as
                // cached.
                editor?.abort()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // os is closed and cleared here so finally skips its result path; the lock is released
            // here. Each path releases exactly once.
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            os = null
            releaseUrlLock(downloadUrl)
            notifyError(e)
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // os is non-null only when the try finished without an exception, because the catch
            // clears it.
            if (os != null) {
                try {
                    os.close()
                    val downloadFile: File? = DiskLruCacheHelper.instance.getCachedFile(diskCache, fileName)
                    var md5Matched = true
                    // An empty expected md5 skips the check, leaving md5Matched true.
                    if (!TextUtils.isEmpty(md5)) {
                        val localMd5 = CeresFileUtils.computeFileMd5Hex(downloadFile)
                        if (localMd5 != md5) {
                            md5Matched = false
                            val report = YppDemeter.createBuilder("特效MD5校验失败")
                            report.setBizId("Chatroom")
                            report.setSubBizId("Chatroom_gift_MD5_invalid")
                            report.setContent(downloadUrl + ";md5=" + md5 + ";local=" + localMd5)
                            YppDemeter.report(report)
                            // The bad entry is removed so the next run downloads again instead of
                            // finding a cache hit.
                            diskCache.remove(fileName)
                        }
                    }
                    // Released before notifying, so threads waiting on this URL go on without
                    // waiting for the callback to be posted.
                    releaseUrlLock(downloadUrl)
                    isUnlocked = true
                    if (md5Matched) {
                        notifySuccess(downloadFile)
                    } else {
                        notifyError(Exception("$downloadUrl MD5校验失败"))
                    }
                } catch (e: Exception) {
                    // isUnlocked prevents a second release when the exception comes from
                    // notifySuccess or notifyError after the lock was already freed.
                    if (!isUnlocked) {
                        releaseUrlLock(downloadUrl)
                    }
                    notifyError(Exception("文件获取失败"))
                    e.printStackTrace()
                }
            }
            try {
                // Every path that reaches finally writes the cache journal here, including the
                // non-200 return.
                diskCache.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(7209)
    }
}
