/*
 * Serves WebView requests from a preloaded copy on disk. A URL under the preload page's directory
 * is mapped to a file below <preload root><root>/<version>, and that file is returned as a
 * WebResourceResponse. The index page must be served first; until its file opens, other resources
 * get null, so the WebView loads them from the network.
 */
package com.velvatra.android.h5container.preload.intercept

import android.net.Uri
import android.webkit.WebResourceResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.H5PreloadFileManager
import com.velvatra.android.h5container.util.MimeTypeMapUtils
import java.io.File

/**
 * 拦截器
 *
 * @property [preloadData(预加载数据)]
 */
class H5PreloadInterceptor(val preloadData: PreloadData) {

    private val indexFileName ="index.html"

    /**
     * This flag is set only while the index URL is handled: true if its file opened, false
     * otherwise.
     */
    var indexLoaded = false

    private val host by lazy {
        AppMethodBeat.i(8438)
        val data = Uri.parse(preloadData.url)
        val start = data.path?.lastIndexOf("/") ?: -1
        val subPath = (data.path ?: "") .let {
            if(start>=0) {
                it.substring(0,start)
            } else {
                it
            }
        }
        val r = "${data.scheme}://${data.authority}$subPath".apply {
            AppMethodBeat.o(8438)
        }
        r
    }


    /**
     * 根目录
     */
    private val rootPath: String by lazy {
        AppMethodBeat.i(8444)
        H5PreloadFileManager.getPreloadRootPath()
            .let {
                "$it${preloadData.root}${File.separator}${preloadData.version}"
            }
            .apply {
                AppMethodBeat.o(8444)
            }
    }

    /**
     * 拦截response
     * @param [url(请求链接)]
     * @return [(Response)]
     */
    fun interceptResponse(url: String?): WebResourceResponse? {
        AppMethodBeat.i(8459)
        if(url!=null && !url.startsWith(host)) {
            AppMethodBeat.o(8459)
            return null
        }

        val path =
            if (isIndexUrl(url)) "$rootPath${File.separator}$indexFileName"
            else "$rootPath${url?.replace(host, "")}"

        // 首页未加载成功时不拦截其他资源
        if (!isIndexUrl(url) && !indexLoaded) {
            AppMethodBeat.o(8459)
            return null
        }

        // 只读取根目录内的文件
        if (!isInsideRoot(path)) {
            AppMethodBeat.o(8459)
            return null
        }

        H5PreloadFileManager.getManager().openFile(path)
            .apply {
                if(isIndexUrl(url)) {
                    indexLoaded = this!=null
                }
                this?.let {
                    WebResourceResponse(MimeTypeMapUtils.getMimeType(path),"",it).apply {
                        AppMethodBeat.o(8459)
                        return this
                    }
                }
            }


        // Reached when the file could not be opened; the URL and data are logged before null lets
        // the WebView use the network.
        Logan.w("H5预加载失败:$url  data:$preloadData",3)

        AppMethodBeat.o(8459)
        return null
    }

    /**
     * 路径是否位于根目录内
     */
    private fun isInsideRoot(path: String): Boolean {
        return runCatching {
            // Canonical paths resolve .. segments and links, so a path that escapes rootPath, or
            // rootPath itself, fails the prefix check; any exception also yields false.
            val base = File(rootPath).canonicalFile.path
            File(path).canonicalFile.path.startsWith(base + File.separator)
        }.getOrDefault(false)
    }

    /**
     * 是否是首页url判断
     * @return [(是否是首页Url)]
     */
    private fun isIndexUrl(url: String?): Boolean {
        AppMethodBeat.i(8456)
        if(preloadData.url.length==(url?.length?:0)-1) {
            val isIndex = preloadData.url +  "/" == url
            AppMethodBeat.o(8456)
            return isIndex
        }
        val isIndex = preloadData.url  == url
        AppMethodBeat.o(8456)
        return isIndex
    }

}
