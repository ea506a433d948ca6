/*
 * Binds PullStreamProtocol items in a single-select list with the same item layout as
 * ChannelAdapter, showing each definition with a check mark from isSelected().
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.widget.CheckedTextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder

internal class HDAdapter(list: MutableList<*>?) :
    BaseSingleSelectQuickAdapter<PullStreamProtocol>(R.layout.live_item_hd, list as MutableList<PullStreamProtocol>?) {
    override fun convert(helper: BaseViewHolder, item: PullStreamProtocol) {
        super.convert(helper, item)

        // Fails if the layout has no txv_content view.
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!.text = item.definition
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!.isChecked = isSelected()
    }
}
