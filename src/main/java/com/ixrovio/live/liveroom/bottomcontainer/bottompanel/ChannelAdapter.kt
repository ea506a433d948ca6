/*
 * Binds PullStreamInfo items in a single-select list, showing each item's desc in a
 * CheckedTextView whose check mark follows the adapter's isSelected().
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.widget.CheckedTextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder

internal class ChannelAdapter(list: MutableList<*>?) :
    BaseSingleSelectQuickAdapter<PullStreamInfo>(R.layout.live_item_hd, list as MutableList<PullStreamInfo>?) {
    override fun convert(helper: BaseViewHolder, item: PullStreamInfo) {
        super.convert(helper, item)

        // Fails if the layout has no txv_content view.
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!.text = item.desc
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!.isChecked = isSelected()
    }
}
