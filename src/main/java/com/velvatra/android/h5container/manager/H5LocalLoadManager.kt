/*
 * Serves files from a local cache folder to a WebView for URLs that start with a fixed custom
 * prefix. cacheDir is resolved once, on first access, from the CacheManager cache directory plus a
 * localRes subfolder. interceptRequest turns the request into its URL string, and
 * loadLocalResponse maps the rest of that URL to a file. Anything it does not serve returns null,
 * so the WebView loads it normally.
 */
package com.velvatra.android.h5container.manager

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.h5container.util.MimeTypeMapUtils
import com.velvatra.android.h5ext.utils.H5LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

object H5LocalLoadManager {

    var resourcePrefix: String = "h5webresource://resourceid/"
        private set
    val cacheDir: String

    init {
        AppMethodBeat.i(5081)
        cacheDir = CacheManager.getInstance().getCache(0, "YuerLive").getDirectory() + File.separator + "localRes" + File.separator
        resourcePrefix = "h5webresource://resourceid/"
        AppMethodBeat.o(5081)
    }

    /**
     * 判断URL是否为离线地址
     * 即以"h5webresource://resourceid/" 开头
     */
    fun isLocalUrl(url: String?): Boolean {
        AppMethodBeat.i(5038)
        val result = url != null && url.startsWith(resourcePrefix)
        AppMethodBeat.o(5038)
        return result
    }

    /**
     * 拦截本地资源的请求, 当 h5webresource 开头的请求全部拦截
     */
    fun interceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        AppMethodBeat.i(5039)
        val uri = request?.url
        val urlString = uri?.toString()
        val localResponse = loadLocalResponse(urlString)
        AppMethodBeat.o(5039)
        return localResponse
    }

    /**
     * 获取对应的文件，mimeType也是在这里设定
     */
    fun loadLocalResponse(url: String?): WebResourceResponse? {
        AppMethodBeat.i(5077)
        // Returns null early for URLs without the prefix, which includes null and empty strings.
        if (!isLocalUrl(url) || url == null || url.isEmpty()) {
            AppMethodBeat.o(5077)
            return null
        }
        H5LogUtil.logInfo("offline: intercept, $url")
        var response: WebResourceResponse? = null

        try {
            val idx = url.indexOf(resourcePrefix)
            if (idx == -1) {
                AppMethodBeat.o(5077)
                return null
            }
            // Example: the prefix followed by js/app.js maps to cacheDir/js/app.js. Any path
            // segment equal to .., split on either kind of slash, is refused.
            val localPath = url.substring(resourcePrefix.length)
            // 不允许访问离线资源目录之外的文件
            if (localPath.split("/", "\\").contains("..")) {
                AppMethodBeat.o(5077)
                return null
            }
            val fis = FileInputStream(File(cacheDir, localPath))
            //H5 资源全部默认使用js
            response = WebResourceResponse(MimeTypeMapUtils.getMimeType("js"), "", fis)
        } catch (e: FileNotFoundException) {
            // A missing file is logged here and leaves response null.
            e.printStackTrace()
        }
        AppMethodBeat.o(5077)
        return response
    }
}
