/*
 * Shows an emoticon message by loading the wrapper's showContent as an image address, tagged with
 * the item's list position. The base class binds the shared message parts first.
 */
package com.ixrovio.im.session.viewholder

import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView

class MsgViewHolderEmoticon(msgAdapter: MessageAdapter) : BaseMsgViewHolder(msgAdapter) {

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        bindMessage(holder, entity as IMMessageWrapper, position)
    }

    override fun getContentLayout(): Int = R.layout.im_item_emotion_message

    override fun bindMessage(holder: BaseViewHolder, wrapper: IMMessageWrapper, position: Int) {
        super.bindMessage(holder, wrapper, position)
        // For example, at position 3 "a.gif" becomes "a.gif?index3", and "a.gif?s=1" becomes
        // "a.gif?s=1&index3". The number follows the word index directly.
        var emoticon = wrapper.showContent

        // Append the item position as an extra query parameter
        emoticon = if (emoticon.contains("?")) "${wrapper.showContent}&index${position}" else {
            "${wrapper.showContent}?index$position"
        }

        holder.itemView.requireViewById<YppImageView>(R.id.yEmoticon).load(emoticon)
    }
}
