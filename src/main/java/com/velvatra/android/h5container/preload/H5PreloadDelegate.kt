/*
 * Receives the download outcome of the offline package for one page and then loads url into
 * webView either way. On success it first gives PreloadData to the web view client, then sends a
 * progress event, so the client has the package details before loadUrl starts. Both success and
 * failure call H5PreloadManager.download with this delegate before loading. Progress events reuse
 * one H5Event that is reset before each dispatch.
 */
package com.velvatra.android.h5container.preload

import android.webkit.WebView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5ext.utils.H5LogUtil

class H5PreloadDelegate(
    val webView: WebView,
    val yppWebViewClient: YppWebViewClient,
    private val context: H5BridgeContext,
    val localload: String,
    val url: String?
) : PreloadCallback {
    /**
     * Created on first use from the bridge context's h5Context; it stays null if there is no
     * h5Context or createPage returns null, and progress is then 0.
     */
    val h5ViewPage: H5ViewPage? by lazy {
        AppMethodBeat.i(7714);
        val createPage = getBridgeContext().h5Context?.createPage();
        AppMethodBeat.o(7714);
        createPage;
    }

    /**
     * One shared instance; callers must reset it before adding params so values from the previous
     * dispatch do not carry over.
     */
    val progressEvent: H5Event by lazy {
        AppMethodBeat.i(7720);
        val h5Event = H5Event()
        AppMethodBeat.o(7720);
        h5Event
    }

    fun getBridgeContext(): H5BridgeContext {
        return context
    }

    /**
     * 离线包下载完成后，执行该方法，然后该方法读取离线资源的url，进行webview的loadurl方法
     */
    override fun onSuccess(config: OfflineItem) {
        AppMethodBeat.i(7733);
        H5LogUtil.logInfo("offline: onSuccess $localload, $url")
        H5PreloadManager.instance.download(localload, this)
        yppWebViewClient.setPreloadData(PreloadData(url ?: "", config.version ?: "", localload))

        // On success the value is the page rate times 100, e.g. a rate of 0.5 gives 50.
        progressEvent.reset()
        progressEvent.action = "update_progress"
        progressEvent.addParam("progress", (h5ViewPage?.rate ?: 0f) * 100f)
        context.dispatchEvent(progressEvent)

        webView.loadUrl(url ?: "")
        AppMethodBeat.o(7733);
    }

    override fun onFail() {
        AppMethodBeat.i(7737);
        H5LogUtil.logInfo("offline: onFail $localload, $url")
        H5PreloadManager.instance.download(localload, this)
        webView.loadUrl(url ?: "")
        AppMethodBeat.o(7737);
    }

    override fun onProgress(progress: Int, isMain: Boolean) {
        AppMethodBeat.i(7735);
        progressEvent.reset()
        progressEvent.action = "update_progress"
        // Scaled by the page rate, e.g. rate 0.5 with progress 40 sends 20; isMain is not used.
        progressEvent.addParam("progress", (h5ViewPage?.rate ?: 0f) * progress)
        context.dispatchEvent(progressEvent)
        AppMethodBeat.o(7735);
    }
}
