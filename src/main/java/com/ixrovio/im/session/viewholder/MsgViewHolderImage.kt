/*
 * Binds a picture message. After the base holder binds the shared parts, the image loads from the
 * message's pushContent, and a tap passes that same url and the view to the listener.
 */
package com.ixrovio.im.session.viewholder

import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.im.R
import com.ixrovio.im.helper.IPictureLargeListener
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter

/** A picture message: the picture, which a tap opens full size. */
class MsgViewHolderImage(msgAdapter: MessageAdapter, private val listener: IPictureLargeListener?) :
    BaseMsgViewHolder(msgAdapter) {

    override fun getContentLayout(): Int = R.layout.im_msg_item_image

    override fun bindMessage(holder: BaseViewHolder, wrapper: IMMessageWrapper, position: Int) {
        super.bindMessage(holder, wrapper, position)
        val image = holder.getView<YppImageView>(R.id.message_item_image)
        // A null pushContent becomes an empty url, which is loaded and handed on as such.
        val url = wrapper.pushContent ?: ""
        image.load(url)
        // Set on each bind, so a recycled view opens the url of the message it now shows; with no
        // listener a tap does nothing.
        image.setOnClickListener { listener?.showLargePicture(image, url) }
    }

    companion object {
        @JvmStatic
        fun newInstance(adapter: MessageAdapter, listener: IPictureLargeListener?) = MsgViewHolderImage(adapter, listener)
    }
}
