/*
 * Registers red packet messages with a MsgHolderDelegate. It keys them by IMMsgType.PATTERN_31's
 * type, names the inner layout to inflate, and wraps each inflated view in a MsgP31Holder.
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

class MsgP31HolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48122)
        val type = IMMsgType.PATTERN_31.type
        AppMethodBeat.o(48122)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.T0
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48123)

        val holder = MsgP31Holder(view)

        AppMethodBeat.o(48123)

        // Unchecked cast so the concrete holder fits the generic return type.
        return holder as BaseItemHolder<IMMessageBase>
    }
}
