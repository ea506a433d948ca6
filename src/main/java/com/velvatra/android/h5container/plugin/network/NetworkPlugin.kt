package com.velvatra.android.h5container.plugin.network

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.plugin.H5SimplePlugin

/**
 * Registered by the container's plugin factory; it declares no page action yet.
 */
class NetworkPlugin : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {}
}
