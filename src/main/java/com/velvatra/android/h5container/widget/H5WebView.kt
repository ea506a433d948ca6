package com.velvatra.android.h5container.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.module.H5ShareModule
import com.velvatra.android.h5container.web.H5BridgeContext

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

    /** The page announces its own completion ("yppSupportPageComplete"). */
    @JvmField
    var supportPageComplete = false

    /** The page's address carries its own loading arguments ("_loadingArgs_"). */
    @JvmField
    var hasLoadingArgs = false

    /** The loading skeleton: "1" the default one, "2" the one named by the page's skeletonKey. */
    @JvmField
    var skeletonType = "1"

    /** The app's share module for this page, made from the class the app gave H5Manager. */
    @JvmField
    var shareModule: H5ShareModule? = H5Manager.getShareModuleClass()?.newInstance()

    var h5BridgeContext: H5BridgeContext? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /** Loads the page again. */
    fun refresh() {
        reload()
    }
}
