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
        // Asks for confirmation before closing; on confirm the view state is refreshed before the
        // dislike hint is shown, and cancelling runs ContentViewNoOpAction.
        helper.confirmCloseWindow(object : () -> Unit {
            override fun invoke() {
                AppMethodBeat.i(30901)
                if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3418, 0).isSupported) {
                    AppMethodBeat.i(30902)
                    FloatWindowHelper.updateViewStateFor(helper)
                    FloatWindowHelper.showDislikeHintFor(helper)
                    AppMethodBeat.o(30902)
                }
                AppMethodBeat.o(30901)
            }
        }, ContentViewNoOpAction)
        AutoTrackerHelper.onViewClick(view)
        AppMethodBeat.o(30906)
    }
}
