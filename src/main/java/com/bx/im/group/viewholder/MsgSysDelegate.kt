/*
 * Links system hint messages to MsgSysHolder. It claims the SYSTEM_HINT message type and inflates
 * the R1 layout. It reports getMiddleType() as the view type for every message it sees, whatever
 * the message holds.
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

class MsgSysDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    init {
        AppMethodBeat.i(48162)
        AppMethodBeat.o(48162)
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48158)
        val type = IMMsgType.SYSTEM_HINT.type
        AppMethodBeat.o(48158)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.R1
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48159)
        val holder = MsgSysHolder(view)
        AppMethodBeat.o(48159)
        return holder
    }

    /**
     * The data argument is never read, so all system hints share one view type.
     */
    override fun getItemViewType(data: IMMessageBase): Int {
        AppMethodBeat.i(48160)
        val type = getMiddleType()
        AppMethodBeat.o(48160)
        return type
    }

}
