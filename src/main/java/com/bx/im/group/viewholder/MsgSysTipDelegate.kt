/*
 * Declares the same SYSTEM_HINT type, R1 layout and middle view type as MsgSysDelegate. The two
 * differ only in the holder class they create, which here is MsgSysTipHolder.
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

class MsgSysTipDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    init {
        AppMethodBeat.i(48178)
        AppMethodBeat.o(48178)
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48174)
        val type = IMMsgType.SYSTEM_HINT.type
        AppMethodBeat.o(48174)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.R1
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48175)
        val holder = MsgSysTipHolder(view)
        AppMethodBeat.o(48175)
        return holder
    }

    /**
     * As in MsgSysDelegate, the message is not read, so every hint gets the middle view type.
     */
    override fun getItemViewType(data: IMMessageBase): Int {
        AppMethodBeat.i(48176)
        val type = getMiddleType()
        AppMethodBeat.o(48176)
        return type
    }
}
