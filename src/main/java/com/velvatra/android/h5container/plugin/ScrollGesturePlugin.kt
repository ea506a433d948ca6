/*
 * Turns two bridge actions from the H5 page into start and stop calls on the scroll gesture module
 * that H5Manager provides. onPrepare registers both action names with the event filter.
 * handleEvent then dispatches on the action. If no module is present, the call is skipped and
 * nothing is sent back to the page.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * 滑动手势事件
 */
class ScrollGesturePlugin : H5SimplePlugin() {

    private val ACTION_SCROLL_TRIGGER_START = "ui_scrollGestureTriggerStart"
    private val ACTION_SCROLL_TRIGGER_STOP = "ui_scrollGestureTriggerStop"

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5506);
        h5EventFilter.addEvent(ACTION_SCROLL_TRIGGER_START)
        h5EventFilter.addEvent(ACTION_SCROLL_TRIGGER_STOP)
        AppMethodBeat.o(5506);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(5508);
        // Neither branch sends a bridge result, and any action other than these two falls through
        // without effect.
        when (h5Event.action) {
            ACTION_SCROLL_TRIGGER_START -> {
                H5Manager.getScrollGestureModule()?.startScrollGesture()
            }

            ACTION_SCROLL_TRIGGER_STOP -> {
                H5Manager.getScrollGestureModule()?.stopScrollGesture()
            }
        }
        AppMethodBeat.o(5508);
    }
}
