/*
 * Adds image messages to the adapter. It claims the IMAGE message type, gives the inner layout to
 * inflate, and builds a fresh MsgPicHolder for each view passed to createHolder.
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

class MsgPicHolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    init {
        AppMethodBeat.i(48152)
        AppMethodBeat.o(48152)
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48150)
        val type = IMMsgType.IMAGE.type
        AppMethodBeat.o(48150)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.v2
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48151)
        val holder = MsgPicHolder(view)
        AppMethodBeat.o(48151)
        return holder
    }

}
