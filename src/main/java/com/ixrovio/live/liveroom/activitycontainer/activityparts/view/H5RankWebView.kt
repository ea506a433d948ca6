package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/** A room part's page shown as a web page (the rank part): the part's URL in a transparent web view. */
open class H5RankWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    protected val webView = WebView(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        settings.javaScriptEnabled = true
    }

    init {
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }
}
