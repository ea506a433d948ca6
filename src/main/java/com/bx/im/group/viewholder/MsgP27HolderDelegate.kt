/*
 * Registers the pattern-27 message type with the themed delegate, inflating the inner layout and
 * wrapping each view in an MsgP27Holder.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.im.R
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.im.group.adapter.MsgThemeHolderDelegate

class MsgP27HolderDelegate(viewGroup: ViewGroup) : MsgThemeHolderDelegate(viewGroup) {

    override fun getTypeIndex(): Int = IMMsgType.PATTERN_27.type

    /**
     * viewType is ignored; every view type gets this one layout.
     */
    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.S0
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        return MsgP27Holder(view)
    }
}
