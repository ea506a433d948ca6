/*
 * Downloads the file described by a DownloadEntity into a cache directory and reports start,
 * progress, completion and failure to one shared listener on the main thread. download fills in
 * the entity's save path and file name, then completes at once when that file already exists.
 * Otherwise it passes the entity through a filter that reserves the url in downloadingCalls and
 * drops urls already present there. A surviving entity reaches downloadFile, which streams the
 * body on an io thread and hands the finished entity back to the main thread. Each download call
 * replaces the listener, so pending callbacks from earlier downloads reach the newest listener.
 */
package com.ixrovio.basemoments.download

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.RxSchedulers
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.amumu.cache2.CacheService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.util.base.FileUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A single instance comes from getInstance, so the listener, client and downloadingCalls are
 * shared by every download it runs.
 */
class DownloadManager private constructor() {

    /**
     * Callbacks read this field when they run rather than capturing it, so they see whichever
     * listener the latest download call set.
     */
    private var listener: OnDownloadListener? = null
    private val client: OkHttpClient = OkHttpClient.Builder().build()

    // running calls keyed by url
    private val downloadingCalls: HashMap<String, Call> = HashMap()
    /**
     * Listener callbacks raised on background threads are posted through this handler so they run
     * on the main looper.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Returns the CacheManager directory with a trailing slash and creates it if absent. It shows
     * a toast and returns null when storage is not mounted or mkdirs fails.
     */
    private fun getSaveDirectory(): String? {
        // When the dispatch result reports isSupported, its result replaces the body below; every
        // method here starts with this same check.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1865, 0)
        if (result.isSupported) {
            return result.result as String?
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same number, and each
        // return path calls o before leaving.
        AppMethodBeat.i(32271)
        // The literal is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState() == "mounted") {
            val cacheService: CacheService = CacheManager.getInstance().getCache(2, "YuerLive", "universe")
            val file = File(cacheService.directory)
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    ToastUtil.showToast("储存卡无法创建文件")
                    AppMethodBeat.o(32271)
                    return null
                }
                val path = file.absolutePath + "/"
                AppMethodBeat.o(32271)
                return path
            }
            val path = file.absolutePath + "/"
            AppMethodBeat.o(32271)
            return path
        }
        ToastUtil.showToast("没有储存卡")
        AppMethodBeat.o(32271)
        return null
    }

    /**
     * Starts a download unless the url is blank, the target file exists, or the same url is
     * already in downloadingCalls. Results always arrive through the listener, never as a return
     * value.
     */
    fun download(entity: DownloadEntity, listener: OnDownloadListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity, listener), this, false, 1865, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32273)
        // A null or empty url returns before the listener is stored, so no callback of any kind
        // fires.
        if (TextUtils.isEmpty(entity.url)) {
            AppMethodBeat.o(32273)
            return
        }
        val preparedEntity = prepareEntity(entity)
        this.listener = listener
        // The file check needs the name and directory that prepareEntity just set. The completion
        // is posted, so download returns before onDownloadComplete runs.
        if (isDownloaded(preparedEntity) && this.listener != null) {
            preparedEntity.downloadStatus = 3
            this.mainHandler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1855, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32248)
                    this@DownloadManager.listener?.onDownloadComplete(preparedEntity)
                    AppMethodBeat.o(32248)
                }
            })
            AppMethodBeat.o(32273)
            return
        }
        // Emits the single prepared entity and never calls onComplete; BUFFER only matters if more
        // items were emitted.
        Flowable.create(FlowableOnSubscribe<DownloadEntity> { emitter ->
            emitter.onNext(preparedEntity)
        }, BackpressureStrategy.BUFFER).filter(object : Predicate<DownloadEntity> {

            // skip urls that are already being downloaded
            override fun test(entity: DownloadEntity): Boolean {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 1857, 0)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(32251)
                // The check and the insert share one lock, so if two download calls race for the
                // same url only the first passes the filter.
                val notDownloading = synchronized(downloadingCalls) {
                    val free = !downloadingCalls.containsKey(entity.url)
                    if (free) {
                        // This Call only reserves the url. downloadFile puts its own Call under
                        // the same key, and this one is never executed.
                        downloadingCalls[entity.url!!] = client.newCall(Request.Builder().url(entity.url!!).build())
                    }
                    free
                }
                AppMethodBeat.o(32251)
                return notDownloading
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(object : ApiSubscriber<DownloadEntity>() {

            // Reports the throwable's message through onDownloadFailed on the main thread.
            override fun handleError(th: Throwable?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(th), this, false, 1859, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(32263)
                super.onError(th)
                if (this@DownloadManager.listener != null) {
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1858, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(32254)
                            // The listener is read again inside the posted runnable because it may
                            // have been replaced between post and run.
                            val currentListener = this@DownloadManager.listener
                            if (currentListener != null) {
                                val message = th?.message
                                currentListener.onDownloadFailed(message!!)
                            }
                            AppMethodBeat.o(32254)
                        }
                    })
                }
                AppMethodBeat.o(32263)
            }

            // Hands a non-null entity to downloadFile, which switches to an io thread itself.
            override fun handleValue(downloadEntity: DownloadEntity?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(downloadEntity), this, false, 1859, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32258)
                super.handleValue(downloadEntity)
                if (downloadEntity != null) {
                    downloadFile(downloadEntity)
                }
                AppMethodBeat.o(32258)
            }
        })
        AppMethodBeat.o(32273)
    }

    private fun prepareEntity(entity: DownloadEntity): DownloadEntity {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 1865, 3)
        if (result.isSupported) {
            return result.result as DownloadEntity
        }
        AppMethodBeat.i(32274)
        // The file name gets the extension of the url's last path segment, plus the id when it is
        // non-zero. For example, fileName "song", id 7 and a url ending in "a.mp4" give
        // "song_7.mp4". This changes the caller's entity in place.
        val lastSegment = entity.url!!.substringBefore("?").substringBefore("#").substringAfterLast("/")
        // The suffix keeps its dot and takes only the last extension: "a.tar.gz" gives ".gz", and
        // a segment without a dot gives "".
        val suffix = if (lastSegment.contains(".")) lastSegment.substring(lastSegment.lastIndexOf(".")) else ""
        // Null when getSaveDirectory fails, and the download still goes ahead with that value.
        entity.saveDirPath = getSaveDirectory()
        if (entity.id != 0) {
            entity.fileName = entity.fileName!! + "_" + entity.id + suffix
        } else {
            entity.fileName = entity.fileName!! + suffix
        }
        AppMethodBeat.o(32274)
        return entity
    }

    /**
     * True only when the target file exists. Its length is not compared with entity.size.
     */
    private fun isDownloaded(entity: DownloadEntity): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 1865, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32276)
        if (File(entity.saveDirPath, entity.fileName).exists()) {
            AppMethodBeat.o(32276)
            return true
        }
        AppMethodBeat.o(32276)
        return false
    }

    /**
     * Runs the HTTP call and file write on Schedulers.io() and delivers success or error to
     * consumers on the main thread. Listener calls from the worker are posted through mainHandler.
     */
    private fun downloadFile(entity: DownloadEntity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 1865, 6).isSupported) {
            return
        }
        AppMethodBeat.i(32277)
        Observable.create(object : ObservableOnSubscribe<DownloadEntity> {
            override fun subscribe(emitter: ObservableEmitter<DownloadEntity>) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 1862, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32266)
                // total comes from entity.size. When it is zero or less, percent is never updated
                // during the loop.
                val total = entity.size.toFloat()
                var downloaded = 0f
                if (listener != null) {
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1860, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(32264)
                            listener?.onDownloadStart()
                            AppMethodBeat.o(32264)
                        }
                    })
                }
                val request = Request.Builder().url(entity.url!!).build()
                val call = client.newCall(request)
                // Replaces the reservation Call placed by the filter, keeping the url marked busy
                // for the whole transfer.
                synchronized(downloadingCalls) {
                    downloadingCalls[entity.url!!] = call
                }
                // execute blocks this io thread. An IOException thrown here or below leaves
                // subscribe, and Observable.create sends it to the error consumer.
                val response = call.execute()
                val file = File(entity.saveDirPath, entity.fileName!!)
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    // A non-2xx response is closed and turned into an IOException carrying the
                    // status code, so it takes the same cleanup path as a network error.
                    if (!response.isSuccessful) {
                        response.close()
                        throw IOException("HTTP " + response.code())
                    }
                    inputStream = response.body()!!.byteStream()
                    // Opened in append mode, so bytes are added after anything already in the
                    // file.
                    outputStream = FileOutputStream(file, true)
                    val buffer = ByteArray(4096)
                    var read = 0
                    var lastPercent = 0
                    // Reads 4096-byte chunks until read returns -1. A read of 0 writes nothing and
                    // loops again.
                    while (read != -1) {
                        read = inputStream.read(buffer)
                        if (read > 0) {
                            outputStream.write(buffer, 0, read)
                            downloaded += read.toFloat()
                            if (total > 0) {
                                // For example, size 8192 and a first read of 4096 bytes give
                                // percent 50.
                                entity.percent = (downloaded / total * 100).toInt()
                            }
                            // Progress is posted only when percent differs from the last posted
                            // value. Starting from 0, a file whose percent stays 0 gets no
                            // progress callback. The runnable reads the shared entity later, so it
                            // may report a newer percent.
                            if (listener != null && entity.percent != lastPercent) {
                                entity.downloadStatus = 1
                                mainHandler.post(object : Runnable {
                                    override fun run() {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1861, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(32265)
                                        listener?.onDownloadProgress(entity)
                                        AppMethodBeat.o(32265)
                                    }
                                })
                                lastPercent = entity.percent
                            }
                        }
                    }
                    // With fewer than 100 bytes in total, the file is deleted and the url
                    // released. Nothing is emitted, so the success consumer does not run and only
                    // the failure callback fires.
                    if (downloaded < 100) {
                        FileUtil.deleteFileQuietly(file)
                        synchronized(downloadingCalls) {
                            downloadingCalls.remove(entity.url!!)
                        }
                        // This branch runs on the background thread that does the download, so the
                        // failure callback is posted to the main thread through mainHandler.
                        mainHandler.post { notifyDownloadFailed() }
                    } else {
                        // The entity is emitted only after the buffer is flushed and the url is
                        // released, so the completion callback sees a free url.
                        entity.downloadStatus = 3
                        outputStream.flush()
                        synchronized(downloadingCalls) {
                            downloadingCalls.remove(entity.url!!)
                        }
                        emitter.onNext(entity)
                    }
                } finally {
                    // Both streams are closed on success, on the short-download branch and when an
                    // exception escapes the try.
                    DownloadIOManager.closeQuietly(inputStream, outputStream)
                    AppMethodBeat.o(32266)
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<DownloadEntity> {

            // Runs on the main thread through observeOn. It reports the captured entity, which is
            // the same object as the emitted downloadEntity.
            override fun accept(downloadEntity: DownloadEntity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(downloadEntity), this, false, 1863, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32268)
                if (listener != null) {
                    listener?.onDownloadComplete(entity)
                }
                AppMethodBeat.o(32268)
            }
        }, object : Consumer<Throwable> {

            // Runs on the main thread for any error from subscribe. It frees the url so a later
            // download of it can pass the filter, and deletes the partly written file.
            override fun accept(th: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(th), this, false, 1864, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32270)
                synchronized(downloadingCalls) {
                    downloadingCalls.remove(entity.url!!)
                }
                FileUtil.deleteFileQuietly(File(entity.saveDirPath, entity.fileName!!))
                notifyDownloadFailed()
                AppMethodBeat.o(32270)
            }
        })
        AppMethodBeat.o(32277)
    }

    /**
     * Sends a fixed message to the current listener and does nothing when none is set. Callers run
     * it on the main thread.
     */
    private fun notifyDownloadFailed() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1865, 7).isSupported) {
            return
        }
        AppMethodBeat.i(32278)
        val onDownloadListener = this.listener
        if (onDownloadListener != null) {
            onDownloadListener.onDownloadFailed("下载失败，请退出重试")
        }
        AppMethodBeat.o(32278)
    }

    companion object {
        /**
         * SYNCHRONIZED makes sure only one DownloadManager is created, even when getInstance is
         * first called from several threads at once.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(32239)
            val downloadManager = DownloadManager()
            AppMethodBeat.o(32239)
            downloadManager
        }

        fun getInstance(): DownloadManager {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1854, 0)
            if (result.isSupported) {
                return result.result as DownloadManager
            }
            AppMethodBeat.i(32241)
            val value = lazyInstance.value
            AppMethodBeat.o(32241)
            return value
        }
    }

    /**
     * Every callback is delivered on the main thread, either through mainHandler or through
     * observeOn(AndroidSchedulers.mainThread()).
     */
    interface OnDownloadListener {
        fun onDownloadComplete(download: DownloadEntity)

        fun onDownloadFailed(str: String)

        fun onDownloadProgress(entity: DownloadEntity)

        fun onDownloadStart()
    }
}
