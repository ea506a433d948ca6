/*
 * Passes a web page's request to share to moments into the live room. onPrepare registers the
 * share action on the filter. handleEvent reacts to that action only, calling notifyShareToBx on
 * the LiveRepository shared instance, and ignores any other action.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 分享到一起瞬间
 */
class ShareToBxMomentPlugin : H5SimplePlugin() {

    /**
     * A per-instance val rather than a companion constant. Its value is both the registered event
     * name and the only action handleEvent acts on.
     */
    private val SHARE_TO_BX_MOMENT = "yrlive_shareBxMoment"

    override fun onPrepare(h5EventFilter: H5EventFilter?) {

        // A supported dispatch returns before the action is registered.
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 3511, 0).isSupported) {
            return
        }
        AppMethodBeat.i(33719)
        h5EventFilter?.addEvent(SHARE_TO_BX_MOMENT)
        AppMethodBeat.o(33719)
    }

    /**
     * Hands the share to the room (the repository's share observer opens the share to moments).
     * No result is sent back to the page.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {

        if (PatchDispatcher.dispatch(
                        arrayOf(bridgeContext, h5Event),
                        this,
                        false,
                        3511,
                        1
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33720)
        when(h5Event?.action){
            SHARE_TO_BX_MOMENT -> {
                LiveRepository.sharedInstance().notifyShareToBx()
            }
        }
        AppMethodBeat.o(33720)
    }
}
