/*
 * Adds sticker messages to the adapter. It claims the STICKER message type, gives the inner layout
 * to inflate, and builds a fresh MsgStickerHolder for each view passed to createHolder.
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

class MsgStickerHolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    init {
        AppMethodBeat.i(48157)
        AppMethodBeat.o(48157)
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48155)
        val type = IMMsgType.STICKER.type
        AppMethodBeat.o(48155)
        return type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.x2
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48156)
        val holder = MsgStickerHolder(view)
        AppMethodBeat.o(48156)
        return holder
    }
}
