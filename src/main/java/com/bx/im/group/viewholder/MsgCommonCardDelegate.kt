/*
 * Ties common-card messages to their view: getTypeIndex gives the IMMsgType.COMMON_CARD type int,
 * getInnerLayoutRes names R.layout.q2 for every view type, and createHolder wraps each item view
 * in a MsgCommonCardHolder, which does all the binding and click handling.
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

class MsgCommonCardDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    init {
        AppMethodBeat.i(48007)
        AppMethodBeat.o(48007)
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.q2
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48005)
        val type = IMMsgType.COMMON_CARD.type
        AppMethodBeat.o(48005)
        return type
    }

    override fun createHolder(viewType: Int, item: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48006)
        val holder = MsgCommonCardHolder(item)
        AppMethodBeat.o(48006)
        return holder
    }
}
