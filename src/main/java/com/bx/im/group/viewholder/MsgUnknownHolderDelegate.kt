/*
 * Connects the UNKNOWN message type to MsgUnknownHolder. It reuses the text message inner layout
 * x, so the holder's lookup of R.id.wa finds the same text view that MsgTextHolder uses. It
 * extends MsgHolderDelegate, not the theme delegate.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import com.bx.baseim.msg.IMMsgType
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.im.group.adapter.MsgHolderDelegate
import com.bx.soraka.trace.core.AppMethodBeat

class MsgUnknownHolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48205)
        val type = IMMsgType.UNKNOWN.type
        AppMethodBeat.o(48205)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.x
    }

    /**
     * Every call builds a new MsgUnknownHolder for the view it is given, whatever the viewType.
     */
    override fun createHolder(viewType: Int, view: View): BaseMsgHolder {
        AppMethodBeat.i(48206)
        val holder = MsgUnknownHolder(view)
        AppMethodBeat.o(48206)
        return holder
    }

    init {
        AppMethodBeat.i(48208)
        AppMethodBeat.o(48208)
    }
}
