/*
 * Reports the download of one gift resource through an RxJava subscriber that subclasses extend by
 * implementing onFileReady. When the subscription starts, it first checks whether the resource's
 * first file is already on disk. It then stamps the shared ReportEvent with a per-subscriber uuid
 * and that cached flag, and logs the start. Each emitted item is treated as a local path: a
 * non-empty path logs success and is handed to onFileReady, while an empty or null path goes to
 * onError.
 */
package com.ixrovio.live.liveroom.giftcontainer.monitor

import android.text.TextUtils
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.velvatra.ceres.down.CeresFileUtils
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.util.UUID

/**
 * desc: 礼物上报订阅
 */
abstract class LoadGiftSubscriber(private val reportInfo: ReportEvent) : DisposableSubscriber<Any>() {


    /**
     * Created lazily on first use and then kept, so every report from this subscriber carries the
     * same id.
     */
    private val uuid by lazy {
        UUID.randomUUID().toString()
    }

    private var cached = false


    override fun onNext(o: Any?) {
        // Every emitted item is cast to a nullable String, so the upstream is expected to emit
        // paths.
        val path = o as String?
        onDownloaded(path)
    }


    override fun onError(t: Throwable) {
    }

    override fun onStart() {
        super.onStart()
        // checkCache must run first, because reportStart copies the cached flag into outerId.
        checkCache()
        reportStart()
    }

    override fun onComplete() {
    }

    private fun reportStart() {
        reportInfo.uuid = uuid
        // outerId carries the cached flag as the text "true" or "false".
        reportInfo.outerId = cached.toString()
        LiveGiftMonitor.logDownloadStart(reportInfo)
    }

    private fun reportSuccess() {
        LiveGiftMonitor.logDownloadSuccess(reportInfo)
    }

    // The resource counts as cached when its first file already exists in the resource directory
    private fun checkCache() {
        val resDirectory = EffectHelper.getResDirectory(reportInfo.resType)
        val dir = File(resDirectory)
        if (dir.exists()) {
            val file = File(dir, CeresFileUtils.md5(reportInfo.url.orEmpty()) + ".0")
            if (file.exists()) {
                cached = true
            }
        }
    }

    open fun onDownloaded(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            reportSuccess()
            onFileReady(path.orEmpty())
        } else {
            // An empty or null path skips the success report and is routed to onError with the
            // resource url in the message.
            onError(Throwable(reportInfo.url + "+ 下载失败"))
        }
    }

    abstract fun onFileReady(path: String)


}
