/*
 * Single shared click listener, used by the error state's switch-definition button, that posts a
 * sharpness selection event on the live event bus.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper

object LiveRoomVideoErrorStateSwitchDefClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        LiveHelper.postEvent(LiveEvent.SharpnessSelectEvent)
    }
}
