/*
 * Shows a popup window whose content is inflated from the link PK seat notice layout. The
 * constructor sets its gravity and background. The overridden onCreateContentView supplies the
 * view unless PatchDispatcher returns a replacement.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.popup.BasePopupWindow

/**
 * @description 联线麦位提示弹窗
 */
class PKLinkSeatNoticePopupWindow : BasePopupWindow {

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(50663)
        setPopupGravity(80)
        setBackground(ColorDrawable(16777215))
        AppMethodBeat.o(50663)
    }

    override fun onCreateContentView(): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4218, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(50662)
        // Each call to this method inflates a fresh view from the layout resource.
        val view = inflateView(R.layout.live_layout_popup_link_pk_seat_notice)
        AppMethodBeat.o(50662)
        return view
    }
}
