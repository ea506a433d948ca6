package com.velvatra.android.h5container.plugin.page

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.widget.H5WebView

/**
 * Registered by the container's plugin factory; it declares no page action yet.
 * The factory hands it the page's WebView.
 */
class PagePlugin(val target: H5WebView? = null) : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {}
}
