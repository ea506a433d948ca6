/*
 * Lets page script switch swipe-back on or off. onPrepare registers the single action with the
 * event filter. For that action, handleEvent writes the "disabled" parameter onto the hosting
 * BxH5Activity and replies with empty data, or replies with code -1 when another activity hosts
 * the page.
 */
package com.bx.h5.pluginext

import com.bx.h5.BxH5Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class BXUiPlugin : H5SimplePlugin() {

    companion object {
        /**
         * 是否禁用滑动返回
         */
        const val ACTION_UI_DISABLESWIPEBACK = "ui_disableSwipeBack"
    }


    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(5764)
        // Events with other actions get no reply from this plugin.
        if (h5Event.action == ACTION_UI_DISABLESWIPEBACK) {
            val h5Context = h5Context
            if (h5Context.activity is BxH5Activity) {
                val bxH5Activity = h5Context.activity as BxH5Activity
                // When the event has no params, the value falls back to false, which re-enables
                // swipe-back.
                val disable = h5Event.params?.getBoolean("disabled") ?: false
                bxH5Activity.swipeBackDisabled = disable
                h5BridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
            } else {
                // Any other host activity gets code -1, an empty message and no data.
                h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "", null))
            }
        }
        AppMethodBeat.o(5764)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5765)
        h5EventFilter.addEvent(ACTION_UI_DISABLESWIPEBACK)
        AppMethodBeat.o(5765)
    }

}
