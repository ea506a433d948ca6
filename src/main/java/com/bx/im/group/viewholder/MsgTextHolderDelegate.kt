/*
 * Connects the TEXT message type to MsgTextHolder. getTypeIndex reports IMMsgType.TEXT.type,
 * getInnerLayoutRes returns layout x for every viewType, and createHolder wraps the view it is
 * given in a new MsgTextHolder. MsgThemeHolderDelegate supplies the theme handling.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.im.R
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.im.group.adapter.MsgThemeHolderDelegate
import com.bx.soraka.trace.core.AppMethodBeat

class MsgTextHolderDelegate(viewGroup: ViewGroup) : MsgThemeHolderDelegate(viewGroup) {
    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48200)
        val type = IMMsgType.TEXT.type
        AppMethodBeat.o(48200)
        return type
    }

    /**
     * viewType is ignored, and the unknown-message delegate uses this same layout.
     */
    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.x
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48201)
        val holder = MsgTextHolder(view)
        AppMethodBeat.o(48201)
        return holder
    }

    init {
        AppMethodBeat.i(48202)
        AppMethodBeat.o(48202)
    }
}
