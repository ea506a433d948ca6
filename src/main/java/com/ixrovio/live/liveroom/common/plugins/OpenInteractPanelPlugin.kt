/*
 * Lets a web page open one of the live room's interaction panels. onPrepare subscribes to the
 * bridge action. handleEvent turns the page's integer panelType into a LiveEvent and posts it with
 * LiveHelper.postEvent. The page gets no reply, and each request posts at most one event.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 打开互动弹窗
 */
class OpenInteractPanelPlugin : H5SimplePlugin() {

    companion object {
        private const val BRIDGE_NAME = "yrlive_openLiveInteractPanel"
        private const val PANEL_TYPE = "panelType"
    }

    /**
     * 事件订阅
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {

        // When the dispatcher reports the call as supported, the method returns here and the
        // action is not added to the filter by this code.
        if (PatchDispatcher.dispatch(
                        arrayOf(h5EventFilter),
                        this,
                        false,
                        3508,
                        1
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33317)
        h5EventFilter?.addEvent(BRIDGE_NAME)
        AppMethodBeat.o(33317)
    }

    /**
     * 处理H5互动事件
     */
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {

        if (PatchDispatcher.dispatch(
                        arrayOf(bridgeContext, h5Event),
                        this,
                        false,
                        3508,
                        0
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33315)
        when (h5Event?.action) {
            BRIDGE_NAME -> {
                // panelType selects the event: 1 TimeBoxPanelEvent, 2 BokePetEvent, 3
                // DoodleClickEvent, 4 AdventurePanelEvent, 5 FlappyBokePanelEvent, 6
                // OpenGuessPanel. A null params makes panelType null. A null or any value outside
                // 1 to 6 matches no branch and posts nothing.
                val panelType = h5Event?.params?.getIntValue(PANEL_TYPE)
                if (panelType == 1) {
                    LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(11, 0))
                } else if (panelType == 2) {
                    LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                } else if (panelType == 3) {
                    LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1))
                } else if (panelType == 4) {
                    LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
                } else if (panelType == 5) {
                    LiveHelper.postEvent(LiveEvent.FlappyBokePanelEvent(1))
                } else if (panelType == 6) {
                    // OpenGuessPanel is referenced directly rather than constructed, so every post
                    // passes the same instance. The other five events are built anew per call.
                    LiveHelper.postEvent(LiveEvent.OpenGuessPanel)
                }
            }
        }
        AppMethodBeat.o(33315)
    }
}
