/*
 * Lets a web page inside the H5 container open or close the live room's activity container:
 * onPrepare registers two action names with the filter, and handleEvent turns each matching action
 * into a LiveHelper bus event, reading no parameters and sending no reply to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class ActivityPlayerPlugin : H5SimplePlugin() {

    companion object {
        private const val SHOW_ACTIVITY_CONTAINER = "yrlive_showActivityContainer"
        private const val CLOSE_ACTIVITY_CONTAINER = "yrlive_closeActivityContainer"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // Any other action, or a null event, falls through the when and is ignored.
        when (h5Event?.action) {
            SHOW_ACTIVITY_CONTAINER -> LiveHelper.postEvent(LiveEvent.ShowActivityContainerEvent)
            CLOSE_ACTIVITY_CONTAINER -> LiveHelper.postEvent(LiveEvent.CloseActivityContainerEvent)
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(SHOW_ACTIVITY_CONTAINER)
        h5EventFilter?.addEvent(CLOSE_ACTIVITY_CONTAINER)
    }
}
