package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ContentViewLaunchListener internal constructor(
        private val first: Int,
        private val second: Int,
        private val helper: FloatWindowHelper) : View.OnClickListener {

    /**
     * Tapping launches the live room through the helper; the tracker records the click only after
     * the launch call returns.
     */
    override fun onClick(view: View?) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 3421, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30923)
        helper.launchLiveRoom()
        AutoTrackerHelper.onViewClick(view)
        AppMethodBeat.o(30923)
    }
}
