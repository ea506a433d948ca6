/*
 * Provides the poke action tagged intimacy.poke, which hands the actual work to the supplied click
 * listener. It tracks the click first, with the session id and, when intimacy info is loaded, its
 * level. Only then does it check authority code 18, so the event is logged even when the poke is
 * refused.
 */
package com.bx.im.actions

import android.view.View
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.LinkedHashMap

class PokeAction(val onClickListener: View.OnClickListener) : BaseAction(
    R.drawable.N, R.string.P0,
    "intimacy.poke"
) {

    override fun onClick(view: View?): Boolean {
        AppMethodBeat.i(45275)
        val activity = getActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(45275)
            return false
        }

        mMessageViewModel?.apply {
            val sessionId = sessionId2
            val props: MutableMap<String, String?> = LinkedHashMap()
            props["token"] = sessionId
            // The level is added only when intimacyInfoLiveData holds a value; otherwise the event
            // carries just the token.
            intimacyInfoLiveData.value?.also {
                props["level"] = it.level.toString()
            }
            AliyunAnalyticUtils.trackEventWithProps(
                "PageId-A64HGF75",
                "ElementId-4AGF9F2C",
                props
            )
        }

        // The listener receives the same view, and the click returns true only when this check
        // passes.
        if (mMessageViewModel?.checkAuthority(18, true) == true) {
            onClickListener.onClick(view)
            AppMethodBeat.o(45275)
            return true
        }
        AppMethodBeat.o(45275)
        return false
    }
}
