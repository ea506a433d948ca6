/*
 * Pages a gift grid: each adapter item is one page's list of gifts, bound into a GiftPageView with
 * shared cell width, line limit and click listener.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftCellClickListener
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPageView
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder

class GiftPanelAdapter(
    private var cellWidth: Int,
    private val maxLines: Int,
    private val cellClickListener: GiftCellClickListener
) : BaseQuickAdapter<List<GiftDetailInfo>, BaseViewHolder>(R.layout.live_gift_page_item_layout) {

    /**
     * A new width affects every page's layout, so all pages are rebound, not just the visible one.
     */
    fun setCellWidth(cellWidth: Int) {
        this.cellWidth = cellWidth
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: List<GiftDetailInfo>) {
        bindPage(helper, item)
    }

    private fun bindPage(helper: BaseViewHolder, page: List<GiftDetailInfo>) {
        // When the item view is not a GiftPageView, the cast gives null and the page is left
        // unbound.
        with(helper.itemView as? GiftPageView) {
            this?.apply {
                setMaxLines(maxLines)
                setGiftCellClickListener(cellClickListener)
                bindGifts(cellWidth, page)
            }
        }
    }
}
