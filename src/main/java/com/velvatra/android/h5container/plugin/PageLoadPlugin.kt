package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5TitleBar

/**
 * Registered by the container's plugin factory; it declares no page action yet.
 * The factory hands it the page's TitleBar.
 */
class PageLoadPlugin(val target: H5TitleBar? = null) : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {}
}
