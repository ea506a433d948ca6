/*
 * Binds one stranger session per row of the item_recent_contact layout, the same layout
 * RecentContactAdapter uses. Here the pin view is always given false, and the unread badge ignores
 * the no-disturb flag.
 */
package com.ixrovio.im.notification

import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.im.R
import com.ixrovio.im.msg.RecentContactsWrapper
import com.mivomex.common.util.TimeUtil

/** The strangers' sessions (rows item_recent_contact): name, last message, time and unread count. */
class StrangerContactAdapter(data: List<RecentContactsWrapper>?) :
        BaseQuickAdapter<RecentContactsWrapper, BaseViewHolder>(R.layout.item_recent_contact, data) {

    override fun convert(helper: BaseViewHolder, item: RecentContactsWrapper) {
        val unread = item.unreadCount
        // A null nickname falls back to the contact id, and a time of 0 or less leaves the time
        // blank. An unread count of 150 shows "99+", while 7 shows "7".
        helper.setText(R.id.recent_name, item.nickname ?: item.contactId)
                .setText(R.id.recent_content, item.content)
                .setText(R.id.recent_time, if (item.time > 0) TimeUtil.getTimeShowString(item.time, true) else "")
                .setText(R.id.recent_unread, if (unread > 99) "99+" else unread.toString())
                .setGone(R.id.recent_unread, unread > 0)
                .setGone(R.id.recent_top, false)
        // The avatar is reloaded on every bind, because rows are recycled across sessions.
        helper.getView<YppImageView>(R.id.recent_avatar).loadUrl(item.avatar)
    }
}
