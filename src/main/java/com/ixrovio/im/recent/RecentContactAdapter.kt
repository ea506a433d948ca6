package com.ixrovio.im.recent

import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.im.R
import com.ixrovio.im.msg.RecentContactsWrapper
import com.mivomex.common.util.TimeUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/** The session list's rows (layout item_recent_contact): name, last message, time, unread, pin. */
class RecentContactAdapter(data: List<RecentContactsWrapper>?) :
        BaseQuickAdapter<RecentContactsWrapper, BaseViewHolder>(R.layout.item_recent_contact, data) {

    override fun convert(helper: BaseViewHolder, item: RecentContactsWrapper) {
        val unread = item.unreadCount
        helper.setText(R.id.recent_name, item.nickname ?: item.contactId)
                .setText(R.id.recent_content, item.content)
                .setText(R.id.recent_time, if (item.time > 0) TimeUtil.getTimeShowString(item.time, true) else "")
                .setText(R.id.recent_unread, if (unread > 99) "99+" else unread.toString())
                .setGone(R.id.recent_unread, unread > 0 && !item.isNoDisturb)
                .setGone(R.id.recent_top, item.isTop)
        helper.getView<YppImageView>(R.id.recent_avatar).loadUrl(item.avatar)
    }

    /** Takes the contact's row out of the list. */
    fun removeContact(wrapper: RecentContactsWrapper) {
        val index = data.indexOf(wrapper)
        if (index >= 0) remove(index)
    }

    /** Whether the empty view shows while the list is empty. */
    fun setEmptyState(show: Boolean) {
        isUseEmpty(show)
    }
}
