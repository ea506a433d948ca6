/*
 * Binds each BusinessMessage to a live_item_business_session row: it loads the avatar, sets the
 * name, content and send time, and shows the red point only when isRead is exactly false.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.view.View
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/** The in-room recent sessions: who wrote, their last message and its time, a red point while unread. */
class CMsgAdapter(data: List<BusinessMessage>?) :
    BaseQuickAdapter<BusinessMessage, BaseViewHolder>(R.layout.live_item_business_session, data) {

    override fun convert(holder: BaseViewHolder, message: BusinessMessage?) {
        // The safe call skips loading when the row has no avatar view; a null message loads a null
        // URL.
        holder.itemView.findViewById<YppImageView>(R.id.ivSessionAvatar)?.load(message?.fromUserAvatar)
        holder.setText(R.id.tvSessionName, message?.fromUserName)
        holder.setText(R.id.tvSessionContent, message?.content)
        holder.setText(R.id.tvSessionTime, message?.sendTime)
        // null == false is false, so a null message or a null isRead hides the point just as true
        // does.
        holder.itemView.findViewById<View>(R.id.redPoint)?.visibility =
            if (message?.isRead == false) View.VISIBLE else View.GONE
    }
}
