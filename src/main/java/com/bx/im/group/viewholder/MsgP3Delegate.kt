/*
 * Registers pattern-3 messages with a MsgHolderDelegate. It keys them by IMMsgType.PATTERN_3's
 * type, names the inner layout to inflate, and wraps each inflated view in a MsgP3Holder.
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

class MsgP3Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48125)
        // As in the other methods, AppMethodBeat.i and o share one number, and o runs before the
        // value is returned.
        val type = IMMsgType.PATTERN_3.type
        AppMethodBeat.o(48125)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.Y1
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48126)

        val holder = MsgP3Holder(view)

        AppMethodBeat.o(48126)

        return holder as BaseItemHolder<IMMessageBase>
    }
}
