/*
 * Renders a message-list item that shows only a text view, with no avatar, sender, time label or
 * read status, and is always laid out as incoming. Taps do nothing and long presses are consumed
 * without action. The only per-item change on bind is the text view's background, which follows
 * the adapter's selection mode.
 */
package com.bx.im.ui.viewholder

import android.view.View
import android.widget.TextView
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder

class MsgViewHolderHailDivider(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    init {
        AppMethodBeat.i(50023)
        hideAvatar = true
        AppMethodBeat.o(50023)
    }

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50019)
        // The background is chosen again on each bind, so after selection mode toggles, the next
        // bind switches between the two drawables.
        holder?.getView<TextView>(R.id.b8)?.setBackgroundResource(if (adapter.isSelectionMode) R.drawable.h else R.drawable.g)
        AppMethodBeat.o(50019)
    }

    override fun onContentClick(item: IMMessageBase) {
        AppMethodBeat.i(50021)
        AppMethodBeat.o(50021)
    }

    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.u2
    }

    override fun shouldShowReadStatus(): Boolean = false


    override fun isHiddenSender(item: IMMessageBase?): Boolean = true

    override fun bindTimeLabel(item: IMMessageBase?, txvTime: TextView?, timeGroup: View?) {
        AppMethodBeat.i(50020)
        timeGroup?.visibility = View.GONE
        AppMethodBeat.o(50020)
    }

    override fun onContentLongClick(messageBase: IMMessageBase, v: View): Boolean {
        AppMethodBeat.i(50022)
        AppMethodBeat.o(50022)
        // Returning true marks the long press as handled even though nothing is done with it.
        return true
    }

    override fun isIncoming(item: IMMessageBase?): Boolean {
        return true
    }
}
