package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ContentViewClickListener internal constructor(
        private val helper: FloatWindowHelper) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 3419, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30906)
        // Asks for confirmation before closing; on confirm the window closes, its view state is
        // refreshed and the dislike hint is shown, and cancelling runs ContentViewNoOp.
        helper.confirmCloseWindow(object : () -> Unit {
            override fun invoke() {
                AppMethodBeat.i(30901)
                if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3418, 0).isSupported) {
                    AppMethodBeat.i(30902)
                    helper.dismissWindow()
                    helper.updateViewState()
                    helper.showDislikeHint()
                    AppMethodBeat.o(30902)
                }
                AppMethodBeat.o(30901)
            }
        }, ContentViewNoOp)
        AutoTrackerHelper.onViewClick(view)
        AppMethodBeat.o(30906)
    }
}
