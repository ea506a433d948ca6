package com.velvatra.android.h5container.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view an H5 page runs in: the system WebView with JavaScript on, so the page reaches the
 * JS bridge the container adds to it.
 */
open class H5WebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    WebView(context!!, attrs) {
    /** The page is a packaged native page: its load ends with "native_page_complete". */
    @JvmField
    var nativePage = false

    /** The page may be zoomed: once loaded, its viewport is opened to zooming. */
    @JvmField
    var zoomEnabled = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
