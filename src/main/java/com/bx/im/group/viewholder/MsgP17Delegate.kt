/*
 * Registers how pattern-17 messages appear in the chat list: it reports IMMsgType.PATTERN_17's
 * type as its index, inflates im_chat_msg_p17 and wraps the view in a MsgP17Holder.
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

 class MsgP17Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    init {
        AppMethodBeat.i(48070)
        AppMethodBeat.o(48070)
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48066)
        val type = IMMsgType.PATTERN_17.type
        AppMethodBeat.o(48066)
        return type
    }

     override fun getInnerLayoutRes(viewMiddleType: Int) = R.layout.im_chat_msg_p17

     override fun createHolder(innerViewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48067)
         val holder = MsgP17Holder(view)
        AppMethodBeat.o(48067)
        return holder
    }


    /**
     * Every message handled here gets the same view type, getMiddleType(), whatever the message
     * data holds.
     */
    override fun getItemViewType(data: IMMessageBase): Int {
        AppMethodBeat.i(48068)
        val gameType = getMiddleType()
        AppMethodBeat.o(48068)
        return gameType
    }

}
