package com.ixrovio.im.session.viewholder

import com.ixrovio.im.R
import com.ixrovio.im.session.MessageAdapter

/** A message of a type this version cannot show: a fixed notice in its place. */
class MsgViewHolderUnknown(msgAdapter: MessageAdapter) : BaseMsgViewHolder(msgAdapter) {

    override fun getContentLayout(): Int = R.layout.im_msg_item_unknown

    companion object {
        @JvmStatic
        fun newInstance(adapter: MessageAdapter) = MsgViewHolderUnknown(adapter)
    }
}
