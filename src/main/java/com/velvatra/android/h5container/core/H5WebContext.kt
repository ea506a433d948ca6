/*
 * Adapts an existing H5ViewPage to the H5Context contract. Each create method hands back the title
 * bar, web view or page view the page already holds instead of building a new one. All of them
 * return null when no page was given.
 */
package com.velvatra.android.h5container.core

import android.view.View
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.commonlib.utils.log.LogUtil

class H5WebContext(fragmentActivity: FragmentActivity?, viewPage: H5ViewPage?) : H5Context(fragmentActivity, viewPage) {

    private var viewPage: H5ViewPage? = viewPage

    override fun createTitleBar(): H5TitleBar? {
        AppMethodBeat.i(4977)
        val titleBar = this.viewPage?.titleBar
        AppMethodBeat.o(4977)
        return titleBar
    }

    override fun createWebView(): H5WebView? {
        AppMethodBeat.i(4978)
        val webView = this.viewPage?.webView
        AppMethodBeat.o(4978)
        return webView
    }

    override fun createPage(): H5ViewPage? {
        return this.viewPage
    }

    override fun getPageView(): View? {
        AppMethodBeat.i(4979)
        val pageView = this.viewPage?.pageView
        AppMethodBeat.o(4979)
        return pageView
    }

    override fun loadUrl(url: String?) {
        AppMethodBeat.i(4981)
        // The string goes to evaluateJavascript, so it runs as script inside the current page
        // rather than navigating to it. The script's result is only logged, and a null url or
        // missing web view does nothing.
        if (url != null) {
            createWebView()?.evaluateJavascript(url, ValueCallback { LogUtil.info(it) })
        }
        AppMethodBeat.o(4981)
    }
}
