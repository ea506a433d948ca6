/*
 * Shows a single icon-font glyph inside an inflated layout and switches it between an up glyph and
 * a down glyph; it starts in the up state.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class PendantMoreView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    init {
        AppMethodBeat.i(57371)
        LayoutInflater.from(context).inflate(R.layout.live_pendant_more_view, this)
        // -2 is WRAP_CONTENT for both width and height.
        setLayoutParams(LinearLayout.LayoutParams(-2, -2))
        setViewState(true)
        AppMethodBeat.o(57371)
    }

    fun setViewState(isUp: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isUp), this, false, 5714, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57370)
        // Each call looks up the text view again and sets the glyph for the requested state.
        val icon: Int = if (isUp) R.string.llux_xe6c7 else R.string.llux_xe6c8
        IconFontUtils.setIcon(findViewById<TextView>(R.id.pendantMoreViewText), icon)
        AppMethodBeat.o(57370)
    }
}
