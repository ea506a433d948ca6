/*
 * Shows the fixed placeholder string p for unknown messages, styled by direction: black text on
 * drawable X with link color a when received, white text on Y with link color Q when sent.
 * Long-press selection is turned off.
 */
package com.bx.im.group.viewholder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString

class MsgUnknownHolder(itemView: View) : BaseMsgHolder(itemView) {
    private val textView: TextView?

    init {
        AppMethodBeat.i(48204)
        longPressSelectable = false
        textView = itemView.findViewById(R.id.wa)
        AppMethodBeat.o(48204)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48203)
        textView?.let {
            // Both branches set the text color, link color and background, so a recycled view
            // never keeps the other direction's style.
            if (data.isReceived) {
                it.setTextColor(Color.BLACK)
                it.setLinkTextColor(getResColor(R.color.a))
                it.setBackgroundResource(R.drawable.X)
            } else {
                it.setLinkTextColor(getResColor(R.color.Q))
                it.setTextColor(Color.WHITE)
                it.setBackgroundResource(R.drawable.Y)
            }
            it.text = getResString(R.string.p)
        }
        AppMethodBeat.o(48203)
    }
}
