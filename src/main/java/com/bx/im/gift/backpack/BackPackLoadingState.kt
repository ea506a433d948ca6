/*
 * Loading-state view for the backpack detail lists. It keeps the base loading setup and then sets
 * all padding of one LinearLayout in the state view to zero.
 */
package com.bx.im.gift.backpack

import android.view.View
import android.widget.LinearLayout
import com.bx.bxui.state.BxLoadingState
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat

class BackPackLoadingState : BxLoadingState() {
    override fun initView(stateView: View?) {
        AppMethodBeat.i(46572)
        super.initView(stateView)
        stateView?.findViewById<LinearLayout>(R.id.k0)?.run {
            setPadding(0, 0, 0, 0)
        }
        AppMethodBeat.o(46572)

    }
}
