/*
 * Item delegate that draws a row of category labels and forwards a tapped label's id to
 * labelCallback.
 */
package com.ixrovio.live.pages.adapter

import com.ixrovio.live.R
import com.ixrovio.live.pages.view.CategoryLiveLabelView
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class CategoryLabelViewHolder(var labelCallback: ((String) -> Unit)?) :
    ItemViewDelegate<HomeItemInfo> {
    override fun getLayoutId(): Int {
        return R.layout.live_category_label_layout
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // Only CategoryLiveItemInfo items are bound; any other item leaves the view as inflated.
        if (item is CategoryLiveItemInfo) {
            holder.itemView.findViewById<CategoryLiveLabelView>(R.id.categoryLabelView)!!.apply {
                setLabelList(item.categoryLabelList)
                // A null label id is passed on as an empty string.
                setOnLabelClickListener { labelInfo ->
                    labelCallback?.invoke(labelInfo.id.orEmpty())
                }
            }
        }
    }
}
