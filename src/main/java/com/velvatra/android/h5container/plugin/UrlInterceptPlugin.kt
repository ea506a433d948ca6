package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * Registered by the container's plugin factory: the addresses the page navigates to (the web view
 * client's shouldOverrideUrlLoading) go to the app's url intercept module.
 */
class UrlInterceptPlugin : H5SimplePlugin() {
    override fun onPrepare(filter: H5EventFilter) {
        filter.addEvent("shouldOverrideUrlLoading")
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {
        if (event.action == "shouldOverrideUrlLoading") {
            H5Manager.getUrlInterceptModule()?.intercept(h5Context, event.params?.getString("url"))
        }
    }
}
