/*
 * Adapter for a category's live list that mixes three item types: 108 is the top placeholder, 101
 * is a live card and 110 is a label row. Taps on labels in a 110 row reach labelCallback.
 */
package com.ixrovio.live.pages.adapter

import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.LiveItemViewHolder
import com.ixrovio.lux.live.holder.ZeroPositionViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class CategoryLiveListAdapter(data: MutableList<HomeItemInfo>? = null, labelCallback: ((String) -> Unit)) :
    BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    private var labelCallback: ((String) -> Unit)

    init {
        this.labelCallback = labelCallback
        var liveViewHolder = LiveItemViewHolder();
        a@ run {}
        addItemViewDelegate(108, ZeroPositionViewHolder()); // 首位占位
        addItemViewDelegate(101, liveViewHolder); // 直播卡片
        // The delegate takes the callback's value at this point, so reassigning this field later
        // would not reach it.
        addItemViewDelegate(110, CategoryLabelViewHolder(this.labelCallback)) // 分区标签
    }

    private var itemClickCallback: ((Int?, HomeItemInfo) -> Unit)? = null

    fun setItemClickCallback(itemClickCallback: ((Int?, HomeItemInfo) -> Unit)?) {
        this.itemClickCallback = itemClickCallback
    }

    /**
     * Runs itemClickCallback each time a row is attached, passing its layout position and item.
     * Items that aren't HomeItemInfo are skipped.
     */
    override fun onViewAttachedToWindow(viewHolder: BaseViewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (itemClickCallback != null) {
            var data = getItem(viewHolder.layoutPosition) as? HomeItemInfo
            data?.let {
                itemClickCallback?.invoke(viewHolder.layoutPosition,it)
            }

        }
    }

    companion object

}
