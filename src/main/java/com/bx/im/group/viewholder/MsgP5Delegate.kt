/*
 * Registers the pattern-5 message type with the message adapter. It returns IMMsgType.PATTERN_5's
 * type, names the layout to inflate for it, and wraps that view in a MsgP5Holder.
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

class MsgP5Delegate (viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    override fun getTypeIndex() : Int {
        AppMethodBeat.i(48137)
        val type = IMMsgType.PATTERN_5.type
        AppMethodBeat.o(48137)
        return type

    }

    override fun getInnerLayoutRes(viewType: Int) : Int {
        // The layout does not depend on viewType.
        return R.layout.a2
    }

    override fun createHolder(viewType: Int, view: View) : BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48138)
        val holder = MsgP5Holder(view)
        AppMethodBeat.o(48138)
        return holder
    }
}
