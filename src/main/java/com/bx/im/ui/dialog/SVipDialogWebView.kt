/*
 * Builds a padded ScrollView that holds an H5WebView loading the given URL. The result is returned
 * as a plain View for the caller to place. When a link is tapped and it starts with one of four
 * prefixes, it is routed through ARouter and then onActionCallback fires. Any other link loads in
 * the same web view. onActionCallback is read when the tap happens, so it can be set after
 * createWebView returns.
 */
package com.bx.im.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.utils.BXWebViewClient
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.lux.utils.LuxScreenUtil

class SVipDialogWebView {
    var onActionCallback: (() -> Unit)? = null
    @SuppressLint("SetJavaScriptEnabled")
    fun createWebView(url: String, context: Context): View {
        AppMethodBeat.i(50008);
        val scrollView = ScrollView(context)
        val padding = LuxScreenUtil.dp2px(context, 20F)
        // 20dp padding on the sides and bottom, half that on top.
        scrollView.setPadding(padding, padding / 2, padding, padding)
        val webView = H5WebView(context)
        webView.webViewClient = object : BXWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppMethodBeat.i(50007);
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("bixin") || url.startsWith("velvatra") ||
                            url.startsWith("yuer") || url.startsWith("xiaoxingqiu")
                        ) {
                            ARouter.getInstance().build(url).navigation()
                            onActionCallback?.invoke()
                        } else {
                            view.loadUrl(url)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppMethodBeat.o(50007);
                // Always returns true, so the WebView never handles a link itself; an empty URL
                // does nothing, and any exception from routing or loading is printed and
                // swallowed.
                return true
            }
        }
        // The height is 311dp in pixels minus one padding; for example, at density 2 that is 622 −
        // 40 = 582px.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            LuxScreenUtil.dp2px(context, 311F) - padding
        )
        scrollView.addView(webView, params)
        webView.loadUrl(url)
        AppMethodBeat.o(50008);
        return scrollView
    }
}
