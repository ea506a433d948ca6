/*
 * Registers the game-invite message type. getTypeIndex ties IMMsgType.PATTERN_GAME_INVITE to this
 * delegate, getInnerLayoutRes returns item_msg_inner_p14 for the content area, and createHolder
 * builds an MsgP14Holder around each view it is given.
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

class MsgP14Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    init {
        AppMethodBeat.i(48052)
        AppMethodBeat.o(48052)
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.item_msg_inner_p14
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48050)
        var temp = IMMsgType.PATTERN_GAME_INVITE.type
        AppMethodBeat.o(48050)
        return temp
    }

    /**
     * A new holder is made for each view passed in; this delegate keeps no reference to it.
     */
    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48051)
        var temp = MsgP14Holder(view)
        AppMethodBeat.o(48051)
        return temp
    }

}
