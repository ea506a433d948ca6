/*
 * Registers the pattern-18 message type with the message adapter: it reports the type index and
 * the inner layout to inflate, and wraps each inflated view in an MsgP18Holder.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.im.R
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.im.group.adapter.MsgHolderDelegate

class MsgP18Delegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {

    override fun getTypeIndex(): Int {
        return IMMsgType.PATTERN_18.type
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return R.layout.T1
    }

    /**
     * The viewType is ignored, so every view for this delegate gets the same holder class.
     */
    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        return MsgP18Holder(view)
    }
}
