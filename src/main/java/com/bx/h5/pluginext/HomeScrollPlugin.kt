/*
 * Turns the page's scroll_status reports into an app-wide "BX_EVENT_LIST_TOP_POS" event that is
 * true only when the reported top is 0.
 */
package com.bx.h5.pluginext

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.base.event.EventManager

/**
 * @Desc : 当前List或者ViewPager 滑动到顶部状态，true 为在顶部，反之非顶部；
 */
class HomeScrollPlugin : H5SimplePlugin() {

    private var currentTopPosition = 0

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            "scroll_status" -> {
                // If params is null the value becomes 0, which counts as at the top; top=120 posts
                // false and top=0 posts true.
                val top = h5Event.params?.getIntValue("top") ?: 0
                currentTopPosition = top
                EventManager.postEvent("BX_EVENT_LIST_TOP_POS", currentTopPosition == 0)
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        // A null filter throws here rather than being skipped.
        h5EventFilter!!.addEvent("scroll_status")
    }
}
