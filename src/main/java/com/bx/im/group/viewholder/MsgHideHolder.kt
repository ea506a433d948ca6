/*
 * Holds a message that is drawn as nothing: bindItem passes through to bindMessageData, whose body
 * sets no view state, so the item view stays as it was created.
 */
package com.bx.im.group.viewholder

import android.view.View
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.soraka.trace.core.AppMethodBeat

class MsgHideHolder(itemView: View) : BaseItemHolder<IMMessageBase>(itemView) {

    init {
        AppMethodBeat.i(48018)
        AppMethodBeat.o(48018)
    }

    override fun bindItem(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48017)
        bindMessageData(data, position)
        AppMethodBeat.o(48017)
    }

    fun bindMessageData(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48016)

        AppMethodBeat.o(48016)
    }

}
