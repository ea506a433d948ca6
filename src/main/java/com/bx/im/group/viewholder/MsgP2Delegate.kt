/*
 * Registers pattern-2 messages with a MsgHolderDelegate. It keys them by IMMsgType.PATTERN_2's
 * type, names the inner layout to inflate, and wraps each inflated view in a MsgP2Holder.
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

class MsgP2Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48108)
        val type = IMMsgType.PATTERN_2.type
        AppMethodBeat.o(48108)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.V1
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48109)

        val holder = MsgP2Holder(view)

        AppMethodBeat.o(48109)

        // Unchecked cast so the concrete holder fits the generic return type.
        return holder as BaseItemHolder<IMMessageBase>
    }
}
