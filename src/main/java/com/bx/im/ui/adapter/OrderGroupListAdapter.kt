/*
 * Binds one order group row: it loads the group icon from its URL, shows the name with the member
 * count, and shows the selected or unselected check image based on the item's select flag. convert
 * hands the work to bindGroupItem, which leaves the row as it is when the item is null.
 */
package com.bx.im.ui.adapter

import android.widget.TextView
import com.bx.im.R
import com.bx.im.repository.model.OrderGroupItemModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class OrderGroupListAdapter : BaseQuickAdapter<OrderGroupItemModel, BaseViewHolder>(R.layout.item_order_group) {
    override fun convert(holder: BaseViewHolder, item: OrderGroupItemModel?) {
        AppMethodBeat.i(49985);
        bindGroupItem(holder, item);
        AppMethodBeat.o(49985);
    }

    fun bindGroupItem(holder: BaseViewHolder, item: OrderGroupItemModel?) {
        AppMethodBeat.i(49984);
        if (null == item) {
            AppMethodBeat.o(49984);
            return
        };
        val groupIconView = holder.getView<YppImageView>(R.id.ivGroupIcon)
        groupIconView.loadUrl(item.groupIcon)
        val groupNameTextView = holder.getView<TextView>(R.id.tvGroupTitle)
        // For example, groupName "A" with peopleSize 3 shows as "A(3人)".
        groupNameTextView.setText("${item.groupName}(${item.peopleSize}人)")
        val selectView = holder.getView<YppImageView>(R.id.ivGroupSelect)
        selectView.loadResource(if (item.select) R.drawable.ic_group_selected else R.drawable.ic_group_unselected)
        AppMethodBeat.o(49984);
    }
}
