package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * Registered by the container's plugin factory; it declares no page action yet.
 */
class UrlInterceptPlugin : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {}
}
