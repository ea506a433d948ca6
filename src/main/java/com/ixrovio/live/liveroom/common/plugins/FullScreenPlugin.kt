/*
 * Lets a web page ask the live room to open a full-screen web view, close that view, or close the
 * half-screen container. onPrepare registers the three action names, and handleEvent maps each one
 * to a single LiveHelper bus event.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class FullScreenPlugin : H5SimplePlugin() {

    companion object {
        /**
         * These action names are public, so code outside this class can refer to them.
         */
        const val SHOW_WEB_PAGE = "yrlive_loadFullScreenWeb"
        const val CLOSE_WEB_PAGE = "yrlive_close_webView"
        const val CLOSE_HALF_CONTAINER = "yrlive_close_half_container"
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.apply {
            addEvent(SHOW_WEB_PAGE)
            addEvent(CLOSE_WEB_PAGE)
            addEvent(CLOSE_HALF_CONTAINER)
        }
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            SHOW_WEB_PAGE -> {
                // Without params nothing is posted, and a missing url passes through orEmpty so
                // the event gets a non-null String.
                h5Event.params?.also {
                    LiveHelper.postEvent(LiveEvent.ShowWebViewContainerEvent(it.getString("url").orEmpty))
                }
            }
            CLOSE_WEB_PAGE -> {
                LiveHelper.postEvent(LiveEvent.DismissWebViewContainerEvent)
            }
            CLOSE_HALF_CONTAINER -> {
                LiveHelper.postEvent(LiveEvent.DismissHalfContainerEvent)
            }
        }
    }
}
