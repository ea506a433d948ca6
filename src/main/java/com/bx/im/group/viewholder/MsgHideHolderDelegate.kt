/*
 * Supplies the row for hidden messages: rather than inflating a layout it creates a bare Space
 * view, and it wraps that view in a MsgHideHolder, which binds nothing.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.im.group.adapter.MsgHolderDelegate
import com.bx.soraka.trace.core.AppMethodBeat

class MsgHideHolderDelegate(
        viewGroup: ViewGroup
) : MsgHolderDelegate(viewGroup) {

    override fun createItemView(viewType: Int): View {
        AppMethodBeat.i(48021)
        val view = Space(getViewGroup().context)
        AppMethodBeat.o(48021)
        return view
    }

    init {
        AppMethodBeat.i(48023)
        AppMethodBeat.o(48023)
    }

    override fun getTypeIndex(): Int {
        return -2
    }

    /**
     * Returns -2 for every message, the same value as getTypeIndex, so all messages routed here
     * share one view type whatever their content.
     */
    override fun getItemViewType(data: IMMessageBase): Int {
        AppMethodBeat.i(48019)
        AppMethodBeat.o(48019)
        return -2
    }

    override fun createHolder(viewType: Int, item: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48022)
        val holder = MsgHideHolder(item)
        AppMethodBeat.o(48022)
        return holder
    }
}
