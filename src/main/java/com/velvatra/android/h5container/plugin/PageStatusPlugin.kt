package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5WebView

/**
 * Registered by the container's plugin factory; it declares no page action yet.
 * The factory hands it the page's WebView.
 */
class PageStatusPlugin(val target: H5WebView? = null) : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {}
}
