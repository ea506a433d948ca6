/*
 * Binds group cards. Each item is cast to ShareUserGroupVO, and bindGroup sets the name, button
 * label and avatar, attaches a button click handler, and logs an exposure event for non-null
 * items. The click handler logs a click whenever buttonScheme is non-null but navigates through
 * ARouter only when it is also non-empty. Both tracking methods report under the same page id.
 */
package com.bx.user.controler.userdetail.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserFlowBean.ShareUserGroupVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UserGroupCardAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.R) {

    fun resetLabel(label: String?) {

    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(13672)
        bindGroup(holder, item as ShareUserGroupVO?)
        AppMethodBeat.o(13672)
    }

    public fun bindGroup(holder: BaseViewHolder, item: ShareUserGroupVO?) {
        AppMethodBeat.i(13670)
        // A null item shows an empty group name; the button text is passed through as is, possibly
        // null.
        holder.setText(R.id.M4, item?.groupName ?: "")
        holder.setText(R.id.P4, item?.buttonName)

        val yppImageView = holder.getView<YppImageView>(R.id.W1)
        yppImageView.loadUrl(item?.groupAvatar)
        holder.getView<View>(R.id.P4).setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                AppMethodBeat.i(13660)
                // For a null item only the tracker helper runs: no event and no navigation.
                if (item == null) {
                    AutoTrackerHelper.onViewLongClick(view)
                    AppMethodBeat.o(13660)
                    return
                }
                if (item.buttonScheme != null) {
                    // layoutPosition is read at click time, so it reflects the card's current
                    // place in the list.
                    trackGroupClick(holder.layoutPosition, item)
                    if (item.buttonScheme.isNotEmpty()) {
                        ARouter.getInstance().build(item.buttonScheme).navigation()
                    }
                }
                AutoTrackerHelper.onViewLongClick(view)
                AppMethodBeat.o(13660)
            }
        })
        if (item != null) {
            trackGroupShow(item)
        }
        AppMethodBeat.o(13670)
    }

    public fun trackGroupShow(item: ShareUserGroupVO) {
        AppMethodBeat.i(13674)
        val itemParams = LinkedHashMap<String, String?>()
        itemParams["group_id"] = item.groupId
        // quantity is the adapter's itemCount at bind time, not anything about the group itself.
        itemParams["quantity"] = itemCount.toString()
        YppTracker.trackClickWithParams(
            "ElementId-8BGHH8F8",
            "PageId-GF5H8DAH",
            itemParams
        )
        AppMethodBeat.o(13674)
    }

    public fun trackGroupClick(position: Int, item: ShareUserGroupVO) {
        AppMethodBeat.i(13677)
        val itemParams = LinkedHashMap<String, String?>()
        itemParams["position"] = position.toString()
        itemParams["group_id"] = item.groupId
        // Null ids go in as null map values, while group_name and guild_type fall back to an empty
        // string.
        itemParams["leader_id"] = item.groupLeaderId?.toString()
        itemParams["group_name"] = item.groupName ?: ""
        itemParams["guild_id"] = item.groupUnionId?.toString()
        itemParams["guild_type"] = item.groupUnionType?.toString() ?: ""
        // result is "0" only when status equals 2; any other status, for example 1, gives "1".
        itemParams["result"] = if (item.status == 2) "0" else "1"
        YppTracker.trackClickWithParams(
            "ElementId-32F8DCD8",
            "PageId-GF5H8DAH",
            itemParams
        )
        AppMethodBeat.o(13677)
    }

}
