/*
 * Empty-state view for the backpack detail lists. After the base setup it shows the caller's tip
 * text, keeping the default text when the tip is null. It then sets one LinearLayout's padding to
 * zero.
 */
package com.bx.im.gift.backpack

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.bxui.state.BxEmptyState
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat

class BackPackEmptyState(private val emptyTips: String?) : BxEmptyState() {
    override fun initView(stateView: View?) {
        AppMethodBeat.i(46559)
        super.initView(stateView)
        if (emptyTips != null) {
            stateView?.findViewById<TextView>(R.id.X4)?.text = emptyTips
        }
        stateView?.findViewById<LinearLayout>(R.id.j0)?.let { i ->
            i.setPadding(0, 0, 0, 0)
        }

        AppMethodBeat.o(46559)
    }
}
