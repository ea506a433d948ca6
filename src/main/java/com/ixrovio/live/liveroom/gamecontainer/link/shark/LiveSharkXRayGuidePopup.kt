/*
 * Shows a small guide popup placed above its anchor with a 4 dp upward offset and a fully
 * transparent background. Tapping outside dismisses it, and the close button inside the layout
 * live_layout_popup_xray dismisses it too.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.popup.BasePopupWindow
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class LiveSharkXRayGuidePopup(context: Context) : BasePopupWindow(context) {


    init {
        AppMethodBeat.i(53558)
        setPopupGravity(Gravity.TOP)
        setOffsetY(LuxScreenUtil.dp2px(-4f))
        setOutsideDismiss(true)
        setAllowInterceptTouchEvent(false)
        // An alpha of zero makes the background fully transparent, so only the inflated layout is
        // visible.
        setBackground(ColorDrawable(0x00FFFFFF))
        AppMethodBeat.o(53558)
    }

    override fun onCreateContentView(): View {
        AppMethodBeat.i(53556)
        val view = inflateView(R.layout.live_layout_popup_xray)
        AppMethodBeat.o(53556)
        return view

    }

    override fun onViewCreated(contentView: View) {
        AppMethodBeat.i(53557)
        // The close button is looked up in the content inflated by onCreateContentView. It gets
        // the icon font before its click listener is set, and the listener both dismisses the
        // popup and reports the click.
        val btnClose = findViewById<TextView>(R.id.btnClose)
        IconFontUtils.applyIconFont(btnClose)
        btnClose.setOnClickListener {
            dismiss()
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(53557)
    }
}
