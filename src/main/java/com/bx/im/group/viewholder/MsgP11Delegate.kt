/*
 * Ties messages of type IMMsgType.PATTERN_11 to their view: getTypeIndex returns that type int,
 * getInnerLayoutRes gives R.layout.Q1 whatever the view type, and createHolder wraps each item
 * view in a MsgP11Holder.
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

class MsgP11Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    init {
        AppMethodBeat.i(48032)
        AppMethodBeat.o(48032)
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.Q1
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48030)
        val type = IMMsgType.PATTERN_11.type
        AppMethodBeat.o(48030)
        return type
    }

    /**
     * Each call returns a new holder for the given item view, and the delegate keeps no reference
     * to it.
     */
    override fun createHolder(viewType: Int, item: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48031)
        val holder = MsgP11Holder(item)
        AppMethodBeat.o(48031)
        return holder
    }
}
