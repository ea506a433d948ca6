/*
 * Draws the barrier PK widget by inflating its layout into itself, sizing itself to its content
 * and stacking its children vertically with horizontal centring.
 */
package com.ixrovio.live.liveroom.pendantcontainer.barrierpk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView

class BarrierPKWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePartView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(57161)
        // attachToRoot is true, so the inflated children become direct children of this view.
        LayoutInflater.from(context).inflate(R.layout.live_layout_barrier_pk_widget, this, true)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        AppMethodBeat.o(57161)
    }

}
