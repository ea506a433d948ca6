/*
 * A preload task that downloads one URL into dir. It names the file by the MD5 of the URL, so the
 * same URL always maps to the same file name. On success it passes the URL and local path to the
 * subclass's onFileReady.
 */
package com.velvatra.dubhe

import com.velvatra.util.base.MD5Util
import com.velvatra.preload.PreloadTask
import java.io.File

abstract class SplashAdDownloadTask(private val dir: File, private val targetUrl: String) : PreloadTask() {

    override fun getCacheDir(): String = dir.path

    override fun getFileName(): String {
        return MD5Util.getMD5(getUrl())
    }

    override fun getUrl(): String {
        return targetUrl
    }

    override fun onLoadSuccess(path: String?) {
        // The base handling runs first, and only then is onFileReady notified.
        super.onLoadSuccess(path)
        onFileReady(targetUrl, path)
    }

    abstract fun onFileReady(targetUrl: String, path: String?)
}
