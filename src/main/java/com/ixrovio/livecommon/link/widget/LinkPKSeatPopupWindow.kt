/*
 * Popup anchored to the bottom that uses the PK seat layout as its content.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.velvatra.popup.BasePopupWindow

class LinkPKSeatPopupWindow(context: Context) : BasePopupWindow(context) {
    private val context: Context = context

    init {
        AppMethodBeat.i(22424);
        setPopupGravity(Gravity.BOTTOM)
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        setBackground(ColorDrawable(0xffffff))
        AppMethodBeat.o(22424);
    }

    /**
     * Called by BasePopupWindow to build the popup body.
     */
    override fun onCreateContentView(): View {
        AppMethodBeat.i(22422);
        val view: View = inflateView(R.layout.livecommon_popup_link_pk_seat)
        AppMethodBeat.o(22422);
        return view
    }
}
