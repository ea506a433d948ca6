/*
 * Ties dynamic-sticker messages to their view: getTypeIndex gives the IMMsgType.DYNAMIC_STICKER
 * type int, getInnerLayoutRes supplies R.layout.x2 for every view type, and createHolder wraps
 * each item view in a MsgDynamicStickerHolder, which loads the GIF.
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

class MsgDynamicStickerHolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    init {
        AppMethodBeat.i(48015)
        AppMethodBeat.o(48015)
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.x2
    }

    override fun getTypeIndex(): Int {
        AppMethodBeat.i(48013)
        val type = IMMsgType.DYNAMIC_STICKER.type
        AppMethodBeat.o(48013)
        return type
    }

    override fun createHolder(viewType: Int, item: View): BaseItemHolder<IMMessageBase> {
        AppMethodBeat.i(48014)
        val holder = MsgDynamicStickerHolder(item)
        AppMethodBeat.o(48014)
        return holder
    }
}
