/*
 * Resolves an image to its file in Glide's disk cache, trying a Uri first and a path string
 * second. Both private lookups block on a Glide FutureTarget, so getCacheFile runs them on the
 * RxJava io scheduler and delivers the result to the caller's Consumer on the main thread. The
 * path lookup runs only when the Uri lookup gives null, for example when uri is null.
 */
package com.bx.im.utils

import android.content.Context
import android.net.Uri
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.logger.HLogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * Glide 缓存相关文件查找工具类
 */
object GlideCacheUtils {

    /**
     * 根据uri获取本地缓存文件
     */
    private fun getCacheFileByUri(context: Context, uri: Uri?): File? {
        AppMethodBeat.i(50177)

        if (uri == null) {
            AppMethodBeat.o(50177)
            return null
        }

        var obtainFile: File? = null
        try {
            // asFile with DiskCacheStrategy.DATA asks Glide for the File holding the cached source
            // data; get() blocks until the request completes or fails.
            val future = GlideApp.with(context)
                    .asFile()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(uri).submit()
            obtainFile = future.get()
        } catch (e: ExecutionException) {
            HLogUtil.logInfo("getCacheFilePath", "getCacheFilePath $e")
            e.printStackTrace()
        } catch (e: InterruptedException) {
            HLogUtil.logInfo("getCacheFilePath", "getCacheFilePath $e")
            e.printStackTrace()
        }
        AppMethodBeat.o(50177)
        // Null after an ExecutionException or InterruptedException; any other exception propagates
        // to the caller, which in getCacheFile is the Rx error handler.
        return obtainFile

    }

    /**
     * 根据image_url获取本地缓存文件
     */
    private fun getCacheFileByPath(context: Context, filePath: String?): File? {
        AppMethodBeat.i(50178)

        if (filePath == null) {
            AppMethodBeat.o(50178)
            return null
        }

        var obtainFile: File? = null
        try {
            val future = GlideApp.with(context)
                    .asFile()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(filePath).submit()
            // Same request as the Uri lookup, but keyed by the path string.
            obtainFile = future.get()
        } catch (e: ExecutionException) {
            HLogUtil.logInfo("getCacheFilePath", "getCacheFilePath $e")
            e.printStackTrace()
        } catch (e: InterruptedException) {
            HLogUtil.logInfo("getCacheFilePath", "getCacheFilePath $e")
            e.printStackTrace()
        }
        AppMethodBeat.o(50178)
        return obtainFile
    }

    fun getCacheFile(context: Context, uri: Uri?, filePath: String?, consumer: Consumer<File>) {
        AppMethodBeat.i(50176)

        // The seed value 0 is ignored; it only supplies the single emission that runs the map on
        // the io thread.
        Observable.just(0)
                .map(object : Function<Int, File?> {
                    override fun apply(it: Int): File? {
                        AppMethodBeat.i(50174)
                        AppMethodBeat.i(50175)
                        val lookupUriCache = getCacheFileByUri(context, uri)
                        // RxJava 2 does not allow map to return null, so when neither lookup finds
                        // a file the error handler hands the consumer null.
                        val result = lookupUriCache ?: getCacheFileByPath(context, filePath)
                        AppMethodBeat.o(50175)
                        AppMethodBeat.o(50174)
                        return result
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer as Consumer<in File?>, Consumer<Throwable> { e ->
                    HLogUtil.logInfo("getCacheFilePath", "getCacheFilePath $e")
                    (consumer as Consumer<in File?>).accept(null)
                })
        AppMethodBeat.o(50176)
    }
}
