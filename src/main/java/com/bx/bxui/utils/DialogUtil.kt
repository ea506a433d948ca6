/*
 * Builds a view that shows a scheme's web page inside a LinearLayout, converting the scheme to a
 * URL first and routing link clicks itself instead of letting the WebView follow them.
 */
package com.bx.bxui.utils

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.util.H5TransformUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DialogUtil {

    @JvmOverloads
    @JvmStatic
    fun createSchemeView(scheme: String, context: Context, height: Int = LinearLayout.LayoutParams.WRAP_CONTENT): View {
        AppMethodBeat.i(36966)
        // Width always fills the parent; only the height is chosen by the caller, defaulting to
        // wrap content.
        var view = createSchemeLayoutView(scheme, context, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
        AppMethodBeat.o(36966)

        return view
    }

    @JvmStatic
    fun createSchemeLayoutView(scheme: String, context: Context, layoutParams: LinearLayout.LayoutParams): View {
        AppMethodBeat.i(36969)
        val new = LinearLayout(context)
        val webView = H5WebView(context)
        webView.webViewClient = object : WebViewClient() {


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppMethodBeat.i(36965)

                try {
                    // Links that begin with one of these app prefixes are handed to ARouter as
                    // routes, using the WebView's context to start the target.
                    if (url.startsWith("bixin") || url.startsWith("mvp") || url.startsWith("velvatra")
                        || url.startsWith("yuer") || url.startsWith("xiaoxingqiu")
                    ) {
                        ARouter.getInstance().build(url).navigation(webView.context)
                    } else if (url.startsWith("http")) {
                        val tempUrl = H5TransformUtil.transformUrl(scheme)
                        view.loadUrl(if (tempUrl == null) "" else tempUrl)
                    }
                } catch (e: Exception) {
                    // Failures are logged and swallowed, so an error from routing stays inside
                    // this callback.
                    e.printStackTrace()
                    LogUtil.e("bxui DialogUtil", "shouldOverrideUrlLoading fail" + e.message)
                }
                AppMethodBeat.o(36965)

                // Returning true for every URL means the WebView never loads a clicked link by
                // itself; only the branches above act.
                return true
            }
        }
        webView.isVerticalScrollBarEnabled = false
        val url = H5TransformUtil.transformUrl(scheme)
        // A scheme that transforms to null loads an empty URL instead of passing null.
        webView.loadUrl(if (url == null) "" else url)

        new.addView(webView, layoutParams)
        AppMethodBeat.o(36969)

        return new
    }

}
