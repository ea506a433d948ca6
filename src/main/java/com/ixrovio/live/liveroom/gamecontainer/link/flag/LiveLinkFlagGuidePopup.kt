/*
 * Shows a guide popup pinned to the top of the screen, inflated from its own layout, that does not
 * close on outside touches and closes when its content is tapped.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.flag

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.popup.BasePopupWindow
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class LiveLinkFlagGuidePopup(context: Context) : BasePopupWindow(context) {
    init {
        AppMethodBeat.i(53149)
        setPopupGravity(Gravity.TOP)
        // Outside touches are let through but never dismiss the popup, so dismissal is left to the
        // content click listener set in onViewCreated.
        setOutsideDismiss(false)
        setOutSideTouchable(true)
        // fully transparent white
        setBackground(ColorDrawable(0x00FFFFFF))
        AppMethodBeat.o(53149)
    }

    override fun onCreateContentView(): View {
        AppMethodBeat.i(53147)
        return inflateView(R.layout.live_layout_link_flag_popup).also {
            AppMethodBeat.o(53147)
        }
    }

    override fun onViewCreated(view: View) {
        AppMethodBeat.i(53148)
        view.setOnClickListener {
            AppMethodBeat.i(53146)
            dismiss()
            // The tap is reported with the clicked view after the popup has been dismissed.
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53146)
        }
        AppMethodBeat.o(53148)
    }
}
