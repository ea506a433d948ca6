/*
 * Lets banner web content in an H5 container notify the live room through the live event bus.
 * onPrepare registers the two action names on the filter, and handleEvent turns each matching
 * event into a LiveEvent posted through LiveHelper. Both methods return early when PatchDispatcher
 * reports isSupported.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class WebBannerPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 2764, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11794)
        h5EventFilter.addEvent(ACTION_JUMP_NEXT)
        h5EventFilter.addEvent(ACTION_NOW_PAGE)
        AppMethodBeat.o(11794)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 2764, 1).isSupported) {
            return
        }
        AppMethodBeat.i(11796)
        if (ACTION_JUMP_NEXT == h5Event.action) {
            // The scroll-to-next action carries no payload, so a bare BannerScrollEvent is posted.
            LiveHelper.postEvent(LiveEvent.BannerScrollEvent)
        } else if (ACTION_NOW_PAGE == h5Event.action) {
            // Params may be missing or may lack either key; in that case null is passed on for
            // that value. Any action other than these two posts nothing.
            val currentType = h5Event.params?.getString("currentType")
            val jumpUrl = h5Event.params?.getString("jumpUrl")
            LiveHelper.postEvent(LiveEvent.RankChangeEvent(currentType, jumpUrl))
        }
        AppMethodBeat.o(11796)
    }

    companion object {
        /**
         * These strings must match the action names the web page sends, because handleEvent
         * compares them exactly.
         */
        private const val ACTION_JUMP_NEXT = "liveBanner_scrollToNext"
        private const val ACTION_NOW_PAGE = "liveBanner_currentHtmlPage"
    }
}
