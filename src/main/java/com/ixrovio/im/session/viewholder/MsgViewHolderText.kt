/*
 * Binds a text message: the base holder binds the shared parts, then the bubble's TextView gets
 * the wrapper's showContent.
 */
package com.ixrovio.im.session.viewholder

import android.widget.TextView
import com.elralix.ui.recycleview.BaseViewHolder
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter

/** A text message: its content in a bubble. */
class MsgViewHolderText(msgAdapter: MessageAdapter) : BaseMsgViewHolder(msgAdapter) {

    override fun getContentLayout(): Int = R.layout.im_msg_item_text

    override fun bindMessage(holder: BaseViewHolder, wrapper: IMMessageWrapper, position: Int) {
        super.bindMessage(holder, wrapper, position)
        holder.getView<TextView>(R.id.message_item_text).text = wrapper.showContent
    }

    companion object {
        /**
         * JvmStatic lets Java callers use MsgViewHolderText.newInstance without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(adapter: MessageAdapter) = MsgViewHolderText(adapter)
    }
}
