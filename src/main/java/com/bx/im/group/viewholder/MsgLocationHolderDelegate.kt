/*
 * Ties location messages to their view: getTypeIndex gives the IMMsgType.LOCATION type int,
 * R.layout.P0 is the inner layout for every view type, and createHolder wraps each item view in a
 * MsgLocationHolder, which shows the address and opens it on tap.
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

class MsgLocationHolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    init {
        AppMethodBeat.i(48029)
        AppMethodBeat.o(48029)
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.P0
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48027)
        val type = IMMsgType.LOCATION.type
        AppMethodBeat.o(48027)
        return type
    }

    override fun createHolder(viewType: Int, item: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48028)
        val holder = MsgLocationHolder(item)
        AppMethodBeat.o(48028)
        return holder
    }
}
