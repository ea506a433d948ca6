/*
 * Registers the pattern-13 message type with the message list. getTypeIndex ties
 * IMMsgType.PATTERN_13 to this delegate, getInnerLayoutRes supplies item_msg_inner_p13 for the
 * content area, and createHolder wraps that view in an MsgP13Holder.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.im.R
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.im.group.adapter.MsgHolderDelegate
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * "type": 13
 */
class MsgP13Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    init {
        AppMethodBeat.i(48044)
        AppMethodBeat.o(48044)
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.item_msg_inner_p13
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48040)
        var temp = IMMsgType.PATTERN_13.type
        AppMethodBeat.o(48040)
        return temp
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48041)
        var temp = MsgP13Holder(view)
        AppMethodBeat.o(48041)
        return temp
    }

    /**
     * Returns getMiddleType() whatever the message holds, so every pattern-13 message shares one
     * view type.
     */
    override fun getItemViewType(data: IMMessageBase): Int {
        AppMethodBeat.i(48042)
        var temp = this.getMiddleType()
        AppMethodBeat.o(48042)
        return temp
    }
}
