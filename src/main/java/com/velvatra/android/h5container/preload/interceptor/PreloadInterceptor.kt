/*
 * Serves WebView requests from a preloaded copy of an H5 page kept on local storage.
 * shouldInterceptRequest reduces a request to its url string and passes it to shouldInterceptUrl,
 * which maps urls under getHost() onto files under getRootPath() and opens them through the
 * preload resource loader. Both prefixes are computed lazily from preloadData and then cached. The
 * instance keeps indexLoaded between calls, so the index url must be served from disk before any
 * other resource is. A null return leaves the request to the WebView.
 */
package com.velvatra.android.h5container.preload.interceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.H5PreloadFileManager
import com.velvatra.android.h5container.util.MimeTypeMapUtils
import com.velvatra.avenger.base.PatchDispatcher

import java.io.File
import java.io.IOException

class PreloadInterceptor(data: PreloadData) : Interceptor {
    val preloadData: PreloadData
    private val indexPage: String
    /**
     * Both prefixes are computed from preloadData on the first getRootPath() or getHost() call and
     * reused for the life of the interceptor.
     */
    private val rootPathDelegate: Lazy<String>
    private val hostDelegate: Lazy<String>

    // Other resources are only served once the index page was found in the preload files.
    private var indexLoaded: Boolean = false

    init {
        // Every path that calls AppMethodBeat.i with an id also calls AppMethodBeat.o with the
        // same id before it returns, including the early returns in the methods below.
        AppMethodBeat.i(21369)
        preloadData = data
        indexPage = "index.html"
        rootPathDelegate = lazy(object : () -> String {
            override fun invoke(): String {
                // If the dispatcher reports the call as supported, its result replaces the
                // computed value and the body is skipped; the same guard opens the other methods.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7564, 0)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(21342)
                // The pieces are joined as they are, and only the separator before the version is
                // added here, so any separator between the preload dir and root has to be in those
                // values already.
                val path = "${H5PreloadFileManager.getPreloadDir()}${preloadData.root}${File.separator}${preloadData.version}"
                AppMethodBeat.o(21342)
                return path
            }
        })
        hostDelegate = lazy(object : () -> String {
            override fun invoke(): String {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7563, 0)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(21295)
                // Scheme, authority and the directory part of the preload url.
                val uri = Uri.parse(preloadData.url)
                // With no path, or a path without a slash, lastSlash is -1 and the path is kept
                // whole.
                val lastSlash = uri.path?.lastIndexOf("/") ?: -1
                var path = uri.path ?: ""
                if (lastSlash >= 0) {
                    path = path.substring(0, lastSlash)
                }
                val host = "${uri.scheme}://${uri.authority}$path"
                AppMethodBeat.o(21295)
                return host
            }
        })
        AppMethodBeat.o(21369)
    }

    private fun isIndexUrl(url: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 7565, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(21363)
        val isIndex = preloadData.url == url
        AppMethodBeat.o(21363)
        return isIndex
    }

    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(request), this, false, 7565, 3)
        if (result.isSupported) {
            return result.result as WebResourceResponse?
        }
        AppMethodBeat.i(21364)
        val url = request?.url?.toString()
        val response = shouldInterceptUrl(url)
        AppMethodBeat.o(21364)
        return response
    }

    override fun shouldInterceptUrl(url: String?): WebResourceResponse? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 7565, 4)
        if (result.isSupported) {
            return result.result as WebResourceResponse?
        }
        AppMethodBeat.i(21367)
        // A url outside the host prefix returns null, which lets the WebView load it normally.
        if (url != null && !url.startsWith(getHost())) {
            AppMethodBeat.o(21367)
            return null
        }
        // The index url maps to index.html under the root. Any other url has the host stripped and
        // its query dropped, so host + /js/app.js?v=2 becomes root + /js/app.js.
        val filePath = if (isIndexUrl(url)) {
            getRootPath() + File.separator + indexPage
        } else {
            "${getRootPath()}${url?.replace(getHost(), "")?.substringBefore('?')}"
        }
        // Until an index request has opened its file, every other request falls through, so the
        // index must be intercepted first.
        if (!isIndexUrl(url) && !indexLoaded) {
            AppMethodBeat.o(21367)
            return null
        }
        // Comparing canonical paths stops segments such as ../ from reaching files outside the
        // root directory.
        if (!isInsideRoot(filePath)) {
            AppMethodBeat.o(21367)
            return null
        }
        val stream = H5PreloadFileManager.getResourceLoader().openStream(filePath)
        if (isIndexUrl(url)) {
            // Each index request sets the flag again, so a later index miss stops the other
            // resources from being served.
            indexLoaded = stream != null
        }
        if (stream != null) {
            val response = WebResourceResponse(MimeTypeMapUtils.getMimeType(filePath), "", stream)
            AppMethodBeat.o(21367)
            return response
        }
        // A miss under the host prefix is logged together with the preload data, and then the
        // method returns null.
        Logan.w("H5预加载失败:" + url + "  data:" + preloadData, 3)
        AppMethodBeat.o(21367)
        return null
    }

    private fun isInsideRoot(filePath: String): Boolean {
        return try {
            val root = File(getRootPath()).canonicalPath
            val target = File(filePath).canonicalPath
            // The separator check keeps a sibling directory such as root2 from matching root. An
            // IOException while resolving a path counts as outside.
            target == root || target.startsWith(root + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    fun getRootPath(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7565, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(21360)
        val value = rootPathDelegate.value
        AppMethodBeat.o(21360)
        return value
    }

    fun getHost(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7565, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(21362)
        val value = hostDelegate.value
        AppMethodBeat.o(21362)
        return value
    }
}
