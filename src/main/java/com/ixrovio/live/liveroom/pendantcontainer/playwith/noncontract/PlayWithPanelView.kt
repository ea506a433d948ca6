/*
 * Inflates the non-contract layout directly into this ConstraintLayout, so the inflated views
 * become its children with no extra wrapper; it works in code or in XML, since it takes an
 * AttributeSet.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R

/**
 * @Description 一起玩面板View
 *
 */
class PlayWithPanelView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        AppMethodBeat.i(57700);
        // Passing this as the root attaches the inflated layout right away, so its children are
        // ready once the constructor returns.
        View.inflate(context, R.layout.live_view_noncontract, this)
        AppMethodBeat.o(57700);
    }
}
