/*
 * A singleton click handler with no state that opens the /publish/topic route through ARouter and
 * then reports the view click to the auto tracker; the same instance can be set on any number of
 * views.
 */
package com.ixrovio.usercenter.personal.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

object TopicPublishClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 974, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51752)

        ARouter.getInstance().build("/publish/topic").navigation()

        AutoTrackerHelper.onViewClick(view)

        AppMethodBeat.o(51752)
    }
}
