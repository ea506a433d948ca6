package com.ixrovio.gift.adapter

import android.view.View
import com.ixrovio.gift.R
import com.ixrovio.gift.data.model.GiftCellData
import com.ixrovio.gift.weight.GiftCellView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * The reward panel's gifts, one cell each, in the paged order of GridPagerUtils; a null item pads
 * the last page and shows nothing. Four cells fill the list's width.
 */
class GiftPanelAdapter(
    private val darkStyle: Boolean,
    data: MutableList<GiftCellData?>
) : BaseQuickAdapter<GiftCellData?, BaseViewHolder>(R.layout.gift_panel_cell_item, data) {

    override fun convert(helper: BaseViewHolder, item: GiftCellData?) {
        recyclerView?.let { helper.itemView.layoutParams.width = it.width / 4 }
        val cell = helper.getView<GiftCellView>(R.id.giftCell)
        if (item == null) {
            cell.visibility = View.INVISIBLE
            return
        }
        cell.visibility = View.VISIBLE
        cell.bindData(item, darkStyle)
    }
}
