/*
 * Relays two tag-saving completion actions from H5 to native code as EventBus events.
 * saveTagComplete posts UserInterestEvent and saveNewTagComplete posts UserRegistInterestEvent.
 * Nothing is returned to the page.
 */
package com.bx.h5.pluginext

import com.bx.basetimeline.UserRegistInterestEvent
import com.bx.baseuser.event.UserInterestEvent
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import org.greenrobot.eventbus.EventBus

class UserPlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_SAVE_TAG_COMPLETE = "saveTagComplete"
        const val ACTION_SAVE_NEW_TAG_COMPLETE = "saveNewTagComplete"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // Any other action, or a null event, falls through and does nothing.
        when (h5Event?.action) {
            ACTION_SAVE_TAG_COMPLETE -> {
                EventBus.getDefault().post(UserInterestEvent())
            }
            ACTION_SAVE_NEW_TAG_COMPLETE -> {
                EventBus.getDefault().post(UserRegistInterestEvent());
            }
        }
    }

    /**
     * With a null filter no action is registered, so handleEvent is never reached.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(ACTION_SAVE_TAG_COMPLETE)
        h5EventFilter?.addEvent(ACTION_SAVE_NEW_TAG_COMPLETE)
    }

}
